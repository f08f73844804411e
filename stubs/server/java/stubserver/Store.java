// Stand-in for the e-mail-marketing service's data behind its REST API: the accounts and
// everything in them, the issued tokens, push devices, magic links, blog posts and page templates, held
// as JSON trees. Seeded from stubs/server/data.json (relative dates such as "-3d@10:00" are resolved at
// load) or from a state file written back after each change. Also holds the contact search
// (the SearchEnvelope the app posts) and the period helpers the statistics use.
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Store {
    static final ObjectMapper M = new ObjectMapper();
    static final DateTimeFormatter F = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Pattern RELATIVE = Pattern.compile("([+-])(\\d+)([dh])(?:@(\\d\\d):(\\d\\d))?");
    private static final Pattern WALL = Pattern.compile("\\d{4}-\\d\\d-\\d\\d[T ]\\d\\d:\\d\\d(:\\d\\d(\\.\\d+)?)?");
    private static final Pattern DATE = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    final ObjectNode root;
    private final Path stateFile;
    private final SecureRandom random = new SecureRandom();

    private Store(ObjectNode root, Path stateFile) {
        this.root = root;
        this.stateFile = stateFile;
    }

    /** From the state file when it exists, else from the seed data file. */
    static Store load(Path stateFile) throws IOException {
        if (stateFile != null && Files.exists(stateFile)) {
            return new Store((ObjectNode) M.readTree(stateFile.toFile()), stateFile);
        }
        ObjectNode root = (ObjectNode) M.readTree(seedFile());
        for (JsonNode acc : root.path("accounts")) {
            resolveDates(acc, LocalDateTime.now(zone(acc)));
        }
        resolveDates(root, LocalDateTime.now(ZoneId.of("UTC")));
        Store store = new Store(root, stateFile);
        store.save();
        return store;
    }

    private static File seedFile() {
        String property = System.getProperty("stubserver.data");
        if (property != null) return new File(property);
        for (String candidate : new String[]{"stubs/server/data.json", "data.json", "../data.json"}) {
            if (new File(candidate).exists()) return new File(candidate);
        }
        throw new IllegalStateException("data.json not found; set -Dstubserver.data=<path>");
    }

    /** "-3d" = three days ago at this time, "-3d@10:00" = three days ago at 10:00 (never later than now), "+2h" = in two hours. */
    private static void resolveDates(JsonNode node, LocalDateTime now) {
        if (node.isObject()) {
            Iterator<Map.Entry<String, JsonNode>> fields = node.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> field = fields.next();
                if (field.getKey().equals("accounts")) continue;
                if (field.getValue().isTextual()) {
                    String resolved = relative(field.getValue().asText(), now);
                    if (resolved != null) field.setValue(((ObjectNode) node).textNode(resolved));
                } else {
                    resolveDates(field.getValue(), now);
                }
            }
        } else if (node.isArray()) {
            for (int i = 0; i < node.size(); i++) {
                String resolved = node.get(i).isTextual() ? relative(node.get(i).asText(), now) : null;
                if (resolved != null) ((ArrayNode) node).set(i, ((ArrayNode) node).textNode(resolved));
                else resolveDates(node.get(i), now);
            }
        }
    }

    private static String relative(String text, LocalDateTime now) {
        Matcher m = RELATIVE.matcher(text);
        if (!m.matches()) return null;
        long amount = Long.parseLong(m.group(2)) * (m.group(1).equals("-") ? -1 : 1);
        LocalDateTime t = m.group(3).equals("d") ? now.plusDays(amount) : now.plusHours(amount);
        if (m.group(4) != null) t = t.toLocalDate().atTime(Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)));
        if (m.group(1).equals("-") && t.isAfter(now)) t = now;
        return F.format(t.truncatedTo(ChronoUnit.SECONDS));
    }

    synchronized void save() {
        if (stateFile == null) return;
        try {
            Path tmp = Paths.get(stateFile + ".tmp");
            M.writerWithDefaultPrettyPrinter().writeValue(tmp.toFile(), root);
            Files.move(tmp, stateFile, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + stateFile, e);
        }
    }

    // ---- accounts, collections, ids, time

    ObjectNode account(String login, String domain) {
        for (JsonNode acc : root.path("accounts")) {
            if (acc.path("login").asText().equalsIgnoreCase(login) && acc.path("domain").asText("").equalsIgnoreCase(domain == null ? "" : domain)) {
                return (ObjectNode) acc;
            }
        }
        return null;
    }

    static ArrayNode coll(ObjectNode owner, String name) {
        return owner.withArray(name);
    }

    static ObjectNode find(ArrayNode items, String idField, String id) {
        for (JsonNode item : items) {
            if (item.path(idField).asText().equals(id)) return (ObjectNode) item;
        }
        return null;
    }

    static boolean remove(ArrayNode items, String idField, String id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).path(idField).asText().equals(id)) {
                items.remove(i);
                return true;
            }
        }
        return false;
    }

    String newId(ArrayNode items, String idField) {
        while (true) {
            StringBuilder id = new StringBuilder();
            for (int i = 0; i < 5; i++) id.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
            if (find(items, idField, id.toString()) == null) return id.toString();
        }
    }

    String secret(int length) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) s.append(Character.forDigit(random.nextInt(16), 16));
        return s.toString();
    }

    static ZoneId zone(JsonNode acc) {
        return ZoneId.of(acc.path("timeZone").asText("UTC"));
    }

    static LocalDateTime now(JsonNode acc) {
        return LocalDateTime.now(zone(acc)).truncatedTo(ChronoUnit.SECONDS);
    }

    static String fmt(LocalDateTime t) {
        return F.format(t);
    }

    /**
     * Moves the dates with a time and no offset ("2024-05-01T10:00[:00[.000]]", also as field names) from one
     * zone's clock to another's: a request sends and gets them in its X-Time-Zone, the store keeps the account's.
     */
    static JsonNode shift(JsonNode node, ZoneId from, ZoneId to) {
        if (node.isObject()) {
            ObjectNode out = M.createObjectNode();
            node.fields().forEachRemaining(f -> out.set(shift(f.getKey(), from, to), shift(f.getValue(), from, to)));
            return out;
        }
        if (node.isArray()) {
            ArrayNode out = M.createArrayNode();
            node.forEach(n -> out.add(shift(n, from, to)));
            return out;
        }
        return node.isTextual() ? M.getNodeFactory().textNode(shift(node.asText(), from, to)) : node;
    }

    static String shift(String text, ZoneId from, ZoneId to) {
        if (from.equals(to) || !WALL.matcher(text).matches()) return text;
        return fmt(shift(LocalDateTime.parse(text.replace(' ', 'T')), from, to));
    }

    static LocalDateTime shift(LocalDateTime t, ZoneId from, ZoneId to) {
        return t.atZone(from).withZoneSameInstant(to).toLocalDateTime();
    }

    /** Reads a stored or sent date: "2024-05-01", "2024-05-01T10:00[:00[.000]]", with an optional offset, which is converted to the zone. */
    static LocalDateTime time(String text, ZoneId zone) {
        if (text == null || text.isEmpty() || text.equals("null")) return null;
        String s = text.trim().replaceFirst(" (\\d\\d:?\\d\\d)$", "+$1").replace(' ', 'T');
        try {
            if (s.length() == 10) return LocalDate.parse(s).atStartOfDay();
            if (s.endsWith("Z") || s.matches(".*[+-]\\d\\d:?\\d\\d$")) {
                String iso = s.replaceAll("([+-]\\d\\d)(\\d\\d)$", "$1:$2");
                return OffsetDateTime.parse(iso).atZoneSameInstant(zone).toLocalDateTime();
            }
            return LocalDateTime.parse(s);
        } catch (RuntimeException e) {
            throw new ApiServer.ApiError(400, 1000, "Invalid date: " + text);
        }
    }

    static LocalDateTime time(JsonNode node, ZoneId zone) {
        return node == null || node.isNull() || node.isMissingNode() ? null : time(node.asText(), zone);
    }

    /**
     * A named period as [from, to): today, yesterday, last_7_days, last_30_days, this_week, last_week,
     * this_month, last_month, last_2_months, yearly / this_year, last_year; null for all_time or an unknown name.
     */
    static LocalDateTime[] period(String name, LocalDateTime now) {
        LocalDateTime today = now.toLocalDate().atStartOfDay();
        LocalDateTime tomorrow = today.plusDays(1);
        LocalDateTime week = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        LocalDateTime month = today.withDayOfMonth(1);
        switch (name.toLowerCase().replace("_", "")) {
            case "today": return new LocalDateTime[]{today, tomorrow};
            case "yesterday": return new LocalDateTime[]{today.minusDays(1), today};
            case "last7days": return new LocalDateTime[]{today.minusDays(6), tomorrow};
            case "last30days": return new LocalDateTime[]{today.minusDays(29), tomorrow};
            case "thisweek": return new LocalDateTime[]{week, tomorrow};
            case "lastweek": return new LocalDateTime[]{week.minusWeeks(1), week};
            case "thismonth": return new LocalDateTime[]{month, tomorrow};
            case "lastmonth": return new LocalDateTime[]{month.minusMonths(1), month};
            case "last2months": return new LocalDateTime[]{today.minusMonths(2), tomorrow};
            case "yearly": case "thisyear": return new LocalDateTime[]{today.withDayOfYear(1), tomorrow};
            case "lastyear": return new LocalDateTime[]{today.withDayOfYear(1).minusYears(1), today.withDayOfYear(1)};
            default: return null;
        }
    }

    static boolean within(LocalDateTime t, LocalDateTime from, LocalDateTime to) {
        return t != null && (from == null || !t.isBefore(from)) && (to == null || t.isBefore(to));
    }

    // ---- contact search (SearchEnvelope / segments)

    List<ObjectNode> search(ObjectNode acc, JsonNode envelope) {
        List<ObjectNode> found = new ArrayList<>();
        for (JsonNode contact : coll(acc, "contacts")) {
            if (matchesEnvelope(acc, (ObjectNode) contact, envelope)) found.add((ObjectNode) contact);
        }
        return found;
    }

    private boolean matchesEnvelope(ObjectNode acc, ObjectNode contact, JsonNode envelope) {
        JsonNode sections = envelope.path("section");
        if (sections.size() == 0) return true;
        boolean and = envelope.path("sectionLogicOperator").asText("or").equals("and");
        for (JsonNode section : sections) {
            boolean match = matchesSection(acc, contact, section);
            if (and && !match) return false;
            if (!and && match) return true;
        }
        return and;
    }

    private boolean matchesSection(ObjectNode acc, ObjectNode contact, JsonNode section) {
        JsonNode campaigns = section.path("campaignIdsList");
        if (campaigns.size() > 0 && !contains(campaigns, contact.path("campaign").path("campaignId").asText())) return false;
        String subscriptionDate = section.path("subscriptionDate").asText("all_time");
        LocalDateTime created = time(contact.path("createdOn"), zone(acc));
        if (subscriptionDate.equals("custom")) {
            LocalDateTime from = time(section.path("customDate").path("from"), zone(acc));
            LocalDateTime to = time(section.path("customDate").path("to"), zone(acc));
            if (!within(created, from, to == null ? null : to.plusDays(1))) return false;
        } else {
            LocalDateTime[] range = period(subscriptionDate, now(acc));
            if (range != null && !within(created, range[0], range[1])) return false;
        }
        JsonNode conditions = section.path("conditions");
        if (conditions.size() == 0) return true;
        boolean and = section.path("logicOperator").asText("or").equals("and");
        for (JsonNode condition : conditions) {
            boolean match = matchesCondition(acc, contact, condition);
            if (and && !match) return false;
            if (!and && match) return true;
        }
        return and;
    }

    private boolean matchesCondition(ObjectNode acc, ObjectNode contact, JsonNode c) {
        String operator = c.path("operator").asText("is");
        String value = c.path("value").asText("");
        String scope = c.path("scope").asText("");
        String id = contact.path("contactId").asText();
        switch (c.path("conditionType").asText()) {
            case "name": return text(contact.path("name").asText(""), operator, value);
            case "email": return text(contact.path("email").asText(""), operator, value);
            case "geo": {
                String field = scope.isEmpty() || scope.equals("country_code") ? "countryCode" : scope;
                return text(contact.path("geolocation").path(field).asText(""), operator, value);
            }
            case "tag": {
                boolean has = false;
                for (JsonNode tag : contact.path("tags")) has |= tag.path("tagId").asText().equals(value);
                return operator.equals("not_exists") != has;
            }
            case "opened": return hasActivity(acc, id, "open", value.isEmpty() ? scope : value, null);
            case "clicked": {
                String track = c.path("clickTrackId").asText("all");
                return hasActivity(acc, id, "click", scope.isEmpty() ? value : scope, track.equals("all") ? null : track);
            }
            case "subscription_method": {
                String method = c.path("method").asText();
                String origin = contact.path("origin").asText();
                boolean match = method.equals("webform") ? origin.equals("www") : origin.equals(method);
                return match && (value.isEmpty() || value.equals(contact.path("sourceId").asText(value)));
            }
            case "subscription_date": return date(time(contact.path("createdOn"), zone(acc)), operator, value);
            case "engagement_score": return number(contact.path("engagementScore"), operator, value);
            case "score": return number(contact.path("scoring"), operator, value);
            case "webinar": {
                ObjectNode webinar = find(coll(acc, "webinars"), "webinarId", scope);
                boolean registered = webinar != null && contains(webinar.path("_registrants"), id);
                return c.path("webinarCondition").asText("participated").equals("not_participated") != registered;
            }
            case "custom": {
                String fieldValue = null;
                for (JsonNode v : contact.path("customFieldValues")) {
                    if (v.path("customFieldId").asText().equals(scope) && v.path("values").size() > 0) fieldValue = v.path("values").get(0).asText();
                }
                if (c.path("operatorType").asText().equals("numeric_operator")) {
                    return number(fieldValue == null ? null : M.getNodeFactory().textNode(fieldValue), operator, value);
                }
                if (c.path("operatorType").asText().equals("date_operator")) {
                    if (operator.equals("not_exists") || operator.equals("not_assigned")) return fieldValue == null;
                    return fieldValue != null && date(time(fieldValue, zone(acc)), operator, value);
                }
                if (fieldValue == null) return operator.equals("not_assigned") || operator.equals("not_exists") || operator.equals("is_not") || operator.startsWith("not_");
                return text(fieldValue, operator, value);
            }
            default: throw new ApiServer.ApiError(400, 1000, "Unknown conditionType: " + c.path("conditionType").asText());
        }
    }

    private boolean hasActivity(ObjectNode acc, String contactId, String type, String messageId, String clickTrackId) {
        for (JsonNode a : coll(acc, "activities")) {
            if (a.path("contact").asText().equals(contactId) && a.path("activity").asText().equals(type)
                    && (messageId.isEmpty() || a.path("message").asText().equals(messageId))
                    && (clickTrackId == null || a.path("clickTrackId").asText().equals(clickTrackId))) return true;
        }
        return false;
    }

    private static boolean text(String actual, String operator, String value) {
        String a = actual.toLowerCase(), v = value.toLowerCase();
        switch (operator) {
            case "is": return a.equals(v);
            case "is_not": return !a.equals(v);
            case "contains": return a.contains(v);
            case "not_contains": return !a.contains(v);
            case "starts": return a.startsWith(v);
            case "not_starts": return !a.startsWith(v);
            case "ends": return a.endsWith(v);
            case "not_ends": return !a.endsWith(v);
            case "assigned": case "exists": return !a.isEmpty();
            case "not_assigned": case "not_exists": return a.isEmpty();
            default: throw new ApiServer.ApiError(400, 1000, "Unknown operator: " + operator);
        }
    }

    private static boolean number(JsonNode actual, String operator, String value) {
        boolean missing = actual == null || actual.isNull() || actual.isMissingNode() || actual.asText().isEmpty();
        if (operator.equals("not_exists") || operator.equals("not_assigned")) return missing;
        if (operator.equals("exists") || operator.equals("assigned")) return !missing;
        if (missing) return false;
        double a = actual.asDouble(), v;
        try {
            v = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new ApiServer.ApiError(400, 1000, "Not a number: " + value);
        }
        switch (operator) {
            case "numeric_eq": return a == v;
            case "numeric_not_eq": return a != v;
            case "numeric_gt": return a > v;
            case "numeric_lt": return a < v;
            case "numeric_gt_eq": return a >= v;
            case "numeric_lt_eq": return a <= v;
            default: throw new ApiServer.ApiError(400, 1000, "Unknown operator: " + operator);
        }
    }

    /** date_from / date_to take one date; custom / specific_date take the first and second date found in the value. */
    private static boolean date(LocalDateTime actual, String operator, String value) {
        if (actual == null) return false;
        List<LocalDate> dates = new ArrayList<>();
        Matcher m = DATE.matcher(value);
        while (m.find()) dates.add(LocalDate.parse(m.group()));
        if (dates.isEmpty()) throw new ApiServer.ApiError(400, 1000, "No date in value: " + value);
        LocalDate day = actual.toLocalDate();
        switch (operator) {
            case "date_from": return !day.isBefore(dates.get(0));
            case "date_to": return !day.isAfter(dates.get(0));
            default: return !day.isBefore(dates.get(0)) && !day.isAfter(dates.get(dates.size() - 1));
        }
    }

    static boolean contains(JsonNode array, String value) {
        for (JsonNode item : array) {
            if (item.asText().equals(value)) return true;
        }
        return false;
    }
}
