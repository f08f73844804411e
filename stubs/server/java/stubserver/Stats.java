// Stand-in for the e-mail-marketing service's statistics endpoints: every number
// is counted from the stored records of one account — message activities (send, open, click, goal,
// forward, unsubscribe, bounce, complaint), contacts, removals, autofunnel events — for the period and
// grouping (total|hour|day|month) the request asks.
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class Stats {
    private static final String[] SEND_KEYS = {"sent", "totalOpened", "uniqueOpened", "totalClicked", "uniqueClicked", "goals", "uniqueGoals",
            "forwarded", "unsubscribed", "bounced", "complaints"};
    private static final String[] SUBSCRIPTION_KEYS = {"import", "email", "www", "panel", "leads", "sale", "api", "forward", "survey", "mobile",
            "copy", "landing_page", "webinar"};
    private static final String[] REMOVAL_KEYS = {"api", "user", "bounce", "unsubscribe"};
    private static final int MAX_INTERVALS = 3000;

    private final ObjectNode acc;
    private final ZoneId zone;
    /** The request's zone: intervals start at its hours, midnights and first days. */
    private final ZoneId view;

    Stats(ObjectNode acc, ZoneId view) {
        this.acc = acc;
        this.zone = Store.zone(acc);
        this.view = view;
    }

    private static ObjectNode object() {
        return Store.M.createObjectNode();
    }

    private LocalDateTime t(JsonNode node) {
        return Store.time(node, zone);
    }

    /** Start of the interval holding t. */
    private LocalDateTime floor(LocalDateTime t, String grouping) {
        LocalDateTime v = Store.shift(t, zone, view);
        switch (grouping) {
            case "hour": v = v.truncatedTo(ChronoUnit.HOURS); break;
            case "day": v = v.truncatedTo(ChronoUnit.DAYS); break;
            case "month": v = v.truncatedTo(ChronoUnit.DAYS).withDayOfMonth(1); break;
            case "total": return null;
            default: throw new ApiServer.ApiError(400, 1000, "Unknown groupBy: " + grouping);
        }
        return Store.shift(v, view, zone);
    }

    private LocalDateTime next(LocalDateTime t, String grouping) {
        LocalDateTime v = Store.shift(t, zone, view);
        return Store.shift(grouping.equals("hour") ? v.plusHours(1) : grouping.equals("day") ? v.plusDays(1) : v.plusMonths(1), view, zone);
    }

    /** Interval starts covering [from, to); a single start (from) for total. */
    private List<LocalDateTime> intervals(LocalDateTime from, LocalDateTime to, String grouping) {
        List<LocalDateTime> starts = new ArrayList<>();
        if (grouping.equals("total")) {
            starts.add(from);
            return starts;
        }
        for (LocalDateTime s = floor(from, grouping); s.isBefore(to) && starts.size() < MAX_INTERVALS; s = next(s, grouping)) starts.add(s);
        return starts;
    }

    private String key(LocalDateTime t, String grouping, LocalDateTime from) {
        LocalDateTime start = grouping.equals("total") ? from : floor(t, grouping);
        return Store.fmt(start);
    }

    // ---- message statistics

    /** [SendStatistics] for the given messages, one per interval; from/to null = all time up to now. */
    ArrayNode send(Set<String> messageIds, LocalDateTime from, LocalDateTime to, String grouping) {
        List<JsonNode> events = new ArrayList<>();
        LocalDateTime first = null;
        for (JsonNode a : Store.coll(acc, "activities")) {
            LocalDateTime when = t(a.path("createdOn"));
            if (messageIds.contains(a.path("message").asText()) && Store.within(when, from, to)) {
                events.add(a);
                if (first == null || when.isBefore(first)) first = when;
            }
        }
        LocalDateTime start = from != null ? from : first != null ? first : Store.now(acc);
        LocalDateTime end = to != null ? to : Store.now(acc).plusSeconds(1);
        Map<String, ObjectNode> rows = new LinkedHashMap<>();
        Map<String, Set<String>> unique = new LinkedHashMap<>();
        for (LocalDateTime s : intervals(start, end, grouping)) {
            ObjectNode row = object().put("timeInterval", Store.fmt(s));
            for (String k : SEND_KEYS) row.put(k, 0);
            rows.put(Store.fmt(s), row);
        }
        for (JsonNode a : events) {
            ObjectNode row = rows.get(key(t(a.path("createdOn")), grouping, start));
            if (row == null) continue;
            String slot = row.get("timeInterval").asText();
            String contact = a.path("contact").asText();
            switch (a.path("activity").asText()) {
                case "send": inc(row, "sent"); break;
                case "open": inc(row, "totalOpened"); countUnique(row, unique, slot + "o", contact, "uniqueOpened"); break;
                case "click": inc(row, "totalClicked"); countUnique(row, unique, slot + "c", contact, "uniqueClicked"); break;
                case "goal": inc(row, "goals"); countUnique(row, unique, slot + "g", contact, "uniqueGoals"); break;
                case "forward": inc(row, "forwarded"); break;
                case "unsubscribe": inc(row, "unsubscribed"); break;
                case "bounce": inc(row, "bounced"); break;
                case "complaint": inc(row, "complaints"); break;
                default: break;
            }
        }
        ArrayNode out = Store.M.createArrayNode();
        rows.values().forEach(out::add);
        return out;
    }

    private static void inc(ObjectNode row, String key) {
        row.put(key, row.path(key).asInt() + 1);
    }

    private static void countUnique(ObjectNode row, Map<String, Set<String>> seen, String slot, String contact, String key) {
        if (seen.computeIfAbsent(slot, k -> new HashSet<>()).add(contact)) inc(row, key);
    }

    /** ClientStatistics: opens of one message by device and client name. */
    ObjectNode clients(String messageId) {
        Map<String, Map<String, Integer>> byDevice = new TreeMap<>();
        byDevice.put("desktop", new TreeMap<>());
        byDevice.put("mobile", new TreeMap<>());
        for (JsonNode a : Store.coll(acc, "activities")) {
            if (a.path("message").asText().equals(messageId) && a.path("activity").asText().equals("open")) {
                Map<String, Integer> clients = byDevice.get(a.path("device").asText("desktop"));
                if (clients != null) clients.merge(a.path("client").asText("Other"), 1, Integer::sum);
            }
        }
        ObjectNode out = object();
        byDevice.forEach((device, clients) -> {
            ObjectNode d = out.putObject(device);
            ArrayNode list = d.putArray("clients");
            int total = 0;
            List<Map.Entry<String, Integer>> sorted = new ArrayList<>(clients.entrySet());
            sorted.sort((x, y) -> y.getValue() - x.getValue());
            for (Map.Entry<String, Integer> e : sorted) {
                list.addObject().put("name", e.getKey()).put("openCount", e.getValue());
                total += e.getValue();
            }
            d.put("totalMessageOpens", total);
        });
        return out;
    }

    /** Clicks per click track of one message. */
    Map<String, Integer> clicks(String messageId) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonNode a : Store.coll(acc, "activities")) {
            if (a.path("message").asText().equals(messageId) && a.path("activity").asText().equals("click")) {
                counts.merge(a.path("clickTrackId").asText(), 1, Integer::sum);
            }
        }
        return counts;
    }

    int sentCount(String messageId) {
        int n = 0;
        for (JsonNode a : Store.coll(acc, "activities")) {
            if (a.path("message").asText().equals(messageId) && a.path("activity").asText().equals("send")) n++;
        }
        return n;
    }

    // ---- campaign statistics

    private boolean inCampaigns(Set<String> campaignIds, String campaignId) {
        return campaignIds == null || campaignIds.contains(campaignId);
    }

    ObjectNode summary(Set<String> campaignIds) {
        ObjectNode out = object();
        for (JsonNode campaign : Store.coll(acc, "campaigns")) {
            String id = campaign.path("campaignId").asText();
            if (!inCampaigns(campaignIds, id)) continue;
            out.putObject(id)
                    .put("totalSubscribers", count("contacts", id))
                    .put("totalNewsletters", countNewsletters(id))
                    .put("totalTriggers", count("autoresponders", id))
                    .put("totalLandingPages", count("landingPages", id))
                    .put("totalWebforms", count("forms", id));
        }
        return out;
    }

    private int count(String collection, String campaignId) {
        int n = 0;
        for (JsonNode item : Store.coll(acc, collection)) {
            if (item.path("campaign").path("campaignId").asText().equals(campaignId)) n++;
        }
        return n;
    }

    private int countNewsletters(String campaignId) {
        int n = 0;
        for (JsonNode item : Store.coll(acc, "newsletters")) {
            if (item.path("campaign").path("campaignId").asText().equals(campaignId) && !item.path("type").asText().equals("draft")) n++;
        }
        return n;
    }

    /** { countryCode: {countryCode, amount} } of contacts subscribed in [from, to). */
    ObjectNode locations(Set<String> campaignIds, LocalDateTime from, LocalDateTime to) {
        Map<String, Integer> counts = new TreeMap<>();
        for (JsonNode c : Store.coll(acc, "contacts")) {
            String country = c.path("geolocation").path("countryCode").asText("");
            if (!country.isEmpty() && inCampaigns(campaignIds, c.path("campaign").path("campaignId").asText())
                    && Store.within(t(c.path("createdOn")), from, to)) counts.merge(country, 1, Integer::sum);
        }
        ObjectNode out = object();
        counts.forEach((country, amount) -> out.putObject(country).put("countryCode", country).put("amount", amount));
        return out;
    }

    static String originBucket(String origin) {
        for (String k : SUBSCRIPTION_KEYS) {
            if (k.equals(origin)) return k;
        }
        return origin.equals("iphone") || origin.equals("android") ? "mobile" : "api";
    }

    /** { campaignId: { intervalStart: StatisticsSubscriptions } }, intervals with subscriptions only. */
    ObjectNode subscriptions(Set<String> campaignIds, String grouping, LocalDateTime from, LocalDateTime to) {
        List<JsonNode[]> subscribed = new ArrayList<>();
        for (JsonNode c : Store.coll(acc, "contacts")) {
            subscribed.add(new JsonNode[]{c.path("campaign").path("campaignId"), c.path("createdOn"), c.path("origin")});
        }
        for (JsonNode r : Store.coll(acc, "removals")) {
            subscribed.add(new JsonNode[]{r.path("campaignId"), r.path("subscribedOn"), r.path("origin")});
        }
        return perCampaign(campaignIds, grouping, from, to, subscribed, SUBSCRIPTION_KEYS, true);
    }

    /** { campaignId: { intervalStart: StatisticsRemovals } }, intervals with removals only. */
    ObjectNode removals(Set<String> campaignIds, String grouping, LocalDateTime from, LocalDateTime to) {
        List<JsonNode[]> removed = new ArrayList<>();
        for (JsonNode r : Store.coll(acc, "removals")) {
            removed.add(new JsonNode[]{r.path("campaignId"), r.path("createdOn"), r.path("reason")});
        }
        return perCampaign(campaignIds, grouping, from, to, removed, REMOVAL_KEYS, false);
    }

    private ObjectNode perCampaign(Set<String> campaignIds, String grouping, LocalDateTime from, LocalDateTime to,
                                   List<JsonNode[]> records, String[] keys, boolean subscriptions) {
        LocalDateTime first = null;
        for (JsonNode[] r : records) {
            LocalDateTime when = t(r[1]);
            if (when != null && (first == null || when.isBefore(first))) first = when;
        }
        LocalDateTime start = from != null ? from : first != null ? first : Store.now(acc);
        ObjectNode out = object();
        for (JsonNode campaign : Store.coll(acc, "campaigns")) {
            String id = campaign.path("campaignId").asText();
            if (inCampaigns(campaignIds, id)) out.putObject(id);
        }
        for (JsonNode[] r : records) {
            LocalDateTime when = t(r[1]);
            ObjectNode campaign = (ObjectNode) out.get(r[0].asText());
            if (campaign == null || !Store.within(when, from, to)) continue;
            String slot = key(when, grouping, start);
            ObjectNode row = (ObjectNode) campaign.get(slot);
            if (row == null) {
                row = campaign.putObject(slot);
                for (String k : keys) row.put(k, 0);
                if (subscriptions) row.put("summary", 0);
            }
            String bucket = subscriptions ? originBucket(r[2].asText("api")) : r[2].asText("api");
            if (row.has(bucket)) inc(row, bucket);
            if (subscriptions) inc(row, "summary");
        }
        return out;
    }

    /** [StatisticsSubscribers]: list size at the end of each interval, with the additions and removals in it. */
    ArrayNode listSize(Set<String> campaignIds, String grouping, LocalDateTime from, LocalDateTime to) {
        List<LocalDateTime> added = new ArrayList<>();
        List<LocalDateTime[]> removed = new ArrayList<>();
        for (JsonNode c : Store.coll(acc, "contacts")) {
            if (inCampaigns(campaignIds, c.path("campaign").path("campaignId").asText())) added.add(t(c.path("createdOn")));
        }
        for (JsonNode r : Store.coll(acc, "removals")) {
            if (inCampaigns(campaignIds, r.path("campaignId").asText())) {
                added.add(t(r.path("subscribedOn")));
                removed.add(new LocalDateTime[]{t(r.path("subscribedOn")), t(r.path("createdOn"))});
            }
        }
        LocalDateTime first = null;
        for (LocalDateTime a : added) {
            if (a != null && (first == null || a.isBefore(first))) first = a;
        }
        LocalDateTime start = from != null ? from : first != null ? first : Store.now(acc);
        LocalDateTime end = to != null ? to : Store.now(acc).plusSeconds(1);
        ArrayNode out = Store.M.createArrayNode();
        List<LocalDateTime> starts = intervals(start, end, grouping);
        for (int i = 0; i < starts.size(); i++) {
            LocalDateTime s = grouping.equals("total") ? start : starts.get(i);
            LocalDateTime e = i + 1 < starts.size() ? starts.get(i + 1) : end;
            int total = 0, plus = 0, minus = 0;
            for (LocalDateTime a : added) {
                if (a != null && a.isBefore(e)) total++;
                if (Store.within(a, s, e)) plus++;
            }
            for (LocalDateTime[] r : removed) {
                if (r[1] != null && r[1].isBefore(e)) total--;
                if (Store.within(r[1], s, e)) minus++;
            }
            out.addObject().put("totalSubscribers", total).put("addedSubscribers", plus).put("removedSubscribers", minus)
                    .put("createdOn", Store.fmt(s));
        }
        return out;
    }

    // ---- autofunnels

    /** AutofunnelStats for a time frame, under the names the app knows: list growth and new contacts from the funnel's list, visitors and sales from its events, webinar figures from its webinars. */
    ObjectNode autofunnel(ObjectNode funnel, String timeFrame) {
        LocalDateTime[] range = Store.period(timeFrame, Store.now(acc));
        if (range == null && !timeFrame.toLowerCase().replace("_", "").equals("alltime")) {
            throw new ApiServer.ApiError(400, 1000, "Unknown timeFrame: " + timeFrame);
        }
        LocalDateTime from = range == null ? null : range[0], to = range == null ? null : range[1];
        String campaignId = funnel.path("campaign").path("campaignId").asText();
        int growth = 0;
        for (JsonNode c : Store.coll(acc, "contacts")) {
            if (c.path("campaign").path("campaignId").asText().equals(campaignId) && Store.within(t(c.path("createdOn")), from, to)) growth++;
        }
        int visitors = 0, orders = 0;
        double revenue = 0;
        for (JsonNode e : funnel.path("_events")) {
            if (!Store.within(t(e.path("createdOn")), from, to)) continue;
            visitors += e.path("visitors").asInt();
            orders += e.path("orders").asInt();
            revenue += e.path("revenue").asDouble();
        }
        ObjectNode out = object();
        ArrayNode applicable = out.putArray("applicableStatistics");
        out.put("listGrowth", growth);
        out.put("newContacts", String.valueOf(growth));
        out.put("uniqueVisitors", String.valueOf(visitors));
        applicable.add("listGrowth").add("newContacts").add("uniqueVisitors");
        String type = funnel.path("type").asText();
        // The share of visitors who bought (sales funnels) or joined the list (the others), in %.
        int successes = growth;
        if (type.startsWith("sales")) {
            String currency = funnel.path("salesSettings").path("currency").asText("USD");
            out.putObject("revenue").put("amount", revenue).put("currency", currency);
            double spend = funnel.path("_adSpend").asDouble();
            if (spend > 0) out.put("roi", Math.round((revenue - spend) / spend * 1000) / 10.0);
            out.put("customers", String.valueOf(orders));
            applicable.add("revenue").add("roi").add("customers");
            successes = orders;
        }
        out.put("successRatio", String.valueOf(visitors == 0 ? 0 : Math.round(successes * 1000.0 / visitors) / 10.0));
        applicable.add("successRatio");
        if (type.startsWith("webinar")) {
            int registrants = 0, attendees = 0;
            for (JsonNode w : Store.coll(acc, "webinars")) {
                boolean ofFunnel = false;
                for (JsonNode c : w.path("campaigns")) ofFunnel |= c.path("campaignId").asText().equals(campaignId);
                if (ofFunnel && Store.within(t(w.path("startsOn")), from, to)) {
                    registrants += w.path("statistics").path("registrants").asInt();
                    attendees += w.path("statistics").path("attendees").asInt();
                }
            }
            out.put("registrants", registrants).put("attendees", attendees);
            applicable.add("registrants").add("attendees");
        }
        return out;
    }

    // ---- account limits

    ObjectNode limits() {
        JsonNode settings = acc.path("limitsSettings");
        LocalDateTime today = Store.now(acc).toLocalDate().atStartOfDay();
        int contacts = Store.coll(acc, "contacts").size(), contactsToday = 0, sentToday = 0, sentMonth = 0;
        for (JsonNode c : Store.coll(acc, "contacts")) {
            if (Store.within(t(c.path("createdOn")), today, null)) contactsToday++;
        }
        for (JsonNode a : Store.coll(acc, "activities")) {
            if (!a.path("activity").asText().equals("send")) continue;
            LocalDateTime when = t(a.path("createdOn"));
            if (Store.within(when, today, null)) sentToday++;
            if (Store.within(when, today.withDayOfMonth(1), null)) sentMonth++;
        }
        ObjectNode out = object();
        ObjectNode subscription = out.putObject("subscription");
        subscription.putObject("daily").put("amount", settings.path("subscriptionDaily").asInt()).put("usage", contactsToday);
        subscription.putObject("global").put("amount", settings.path("subscriptionGlobal").asInt()).put("usage", contacts);
        ObjectNode sending = out.putObject("sending");
        sending.putObject("daily").put("amount", settings.path("sendingDaily").asInt()).put("usage", sentToday);
        sending.putObject("monthly").put("amount", settings.path("sendingMonthly").asInt()).put("usage", sentMonth);
        return out;
    }
}
