// Stand-in for the e-mail-marketing service's REST API v3 resources: accounts, autofunnels,
// workflows, campaigns and their statistics, contacts, tags, newsletters, autoresponders, RSS newsletters,
// split tests, contact search and segments, forms, landing pages, webinars, the file library, multimedia
// and push registration. Reads come from the store; creates, edits, deletes and status changes change it
// (a sent newsletter writes one "send" activity per recipient, which the statistics then count).
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import stubserver.ApiServer.ApiError;
import stubserver.ApiServer.Req;
import stubserver.ApiServer.Res;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.ApiServer.all;
import static stubserver.ApiServer.byId;
import static stubserver.ApiServer.campaignIds;
import static stubserver.ApiServer.fileBytes;
import static stubserver.ApiServer.from;
import static stubserver.ApiServer.grouping;
import static stubserver.ApiServer.invalid;
import static stubserver.ApiServer.notFound;
import static stubserver.ApiServer.now;
import static stubserver.ApiServer.strip;
import static stubserver.ApiServer.thumbnail;
import static stubserver.ApiServer.to;

class Resources {
    private static final Pattern HREF = Pattern.compile("href=\"(https?://[^\"]+)\"");

    private final ApiServer server;
    private final Store store;

    Resources(ApiServer server) {
        this.server = server;
        this.store = server.store;
    }

    // ---- accounts

    Res accounts(Req r) {
        if (r.is("GET", "accounts")) return Res.of(server.out(r, "account", r.acc.path("account")));
        if (r.is("GET", "accounts", "legal")) return Res.of(r.acc.path("legal"));
        if (r.is("GET", "accounts", "package")) return Res.of(r.acc.path("package"));
        if (r.is("GET", "accounts", "billing")) return Res.of(r.acc.path("billing"));
        if (r.is("GET", "accounts", "limits")) return Res.of(new Stats(r.acc, r.zone()).limits());
        if (r.is("GET", "accounts", "permissions")) return Res.of(r.acc.path("permissions"));
        if (r.is("GET", "accounts", "parents")) {
            ObjectNode body = Store.M.createObjectNode();
            body.set("parents", r.user.withArray("parents").deepCopy());
            return Res.of(body);
        }
        throw notFound("endpoint accounts/" + r.seg(1));
    }

    // ---- autofunnels, workflows

    Res autofunnels(Req r) {
        if (r.is("GET", "autofunnels")) return server.list(r, "autofunnels", all(r, "autofunnels"));
        if (r.is("GET", "autofunnels", "*")) return Res.of(server.out(r, "autofunnels", byId(r, "autofunnels", "autofunnelId", r.seg(1))));
        if (r.is("GET", "autofunnels", "*", "statistics")) {
            ObjectNode funnel = byId(r, "autofunnels", "autofunnelId", r.seg(1));
            String frame = r.query("timeFrame");
            if (frame == null) throw invalid("query[timeFrame] is required");
            return Res.of(new Stats(r.acc, r.zone()).autofunnel(funnel, frame));
        }
        throw notFound("endpoint");
    }

    Res workflows(Req r) {
        if (r.is("GET", "workflow")) return server.list(r, "workflows", all(r, "workflows"));
        if (r.is("GET", "workflow", "*")) return Res.of(server.out(r, "workflows", byId(r, "workflows", "workflowId", r.seg(1))));
        if (r.is("POST", "workflow", "*")) {
            ObjectNode w = byId(r, "workflows", "workflowId", r.seg(1));
            String status = r.body.path("status").asText();
            if (!status.equals("active") && !status.equals("inactive")) throw invalid("status must be active or inactive");
            if (status.equals("active") && w.path("status").asText().equals("incomplete")) throw invalid("An incomplete workflow cannot be activated");
            w.put("status", status);
            if (status.equals("inactive")) w.put("dateStop", now(r));
            else w.remove("dateStop");
            return Res.of(server.out(r, "workflows", w));
        }
        throw notFound("endpoint");
    }

    // ---- campaigns and their statistics

    Res campaigns(Req r) {
        if (r.seg(1).equals("statistics") && r.method.equals("GET") && r.seg.size() == 3) {
            Stats stats = new Stats(r.acc, r.zone());
            switch (r.seg(2)) {
                case "summary": return Res.of(stats.summary(campaignIds(r)));
                case "locations": return Res.of(stats.locations(campaignIds(r), from(r), to(r)));
                case "removals": return Res.of(stats.removals(campaignIds(r), grouping(r), from(r), to(r)));
                case "subscriptions": return Res.of(stats.subscriptions(campaignIds(r), grouping(r), from(r), to(r)));
                case "list-size": return Res.of(stats.listSize(campaignIds(r), grouping(r), from(r), to(r)));
                default: throw notFound("endpoint");
            }
        }
        if (r.is("GET", "campaigns")) return server.list(r, "campaigns", all(r, "campaigns"));
        if (r.is("GET", "campaigns", "*")) return Res.of(server.out(r, "campaigns", byId(r, "campaigns", "campaignId", r.seg(1))));
        if (r.is("POST", "campaigns")) {
            ObjectNode c = strip(r.body, "campaignId", "createdOn", "isDefault");
            String name = c.path("name").asText();
            if (!name.matches("[a-z0-9_]{3,64}")) throw invalid("Campaign name must be 3-64 characters: lower-case letters, digits or _");
            for (JsonNode other : Store.coll(r.acc, "campaigns")) {
                if (other.path("name").asText().equals(name)) throw new ApiError(409, 1008, "Campaign name already taken: " + name);
            }
            ObjectNode campaign = Store.M.createObjectNode();
            campaign.put("campaignId", store.newId(Store.coll(r.acc, "campaigns"), "campaignId")).put("name", name).put("techName", name)
                    .put("languageCode", "EN").put("isDefault", false).put("createdOn", now(r));
            campaign.putObject("optinTypes").put("email", "double").put("api", "single").put("import", "single").put("webform", "double");
            campaign.putObject("postal").put("addPostalToMessages", false);
            campaign.putObject("profile");
            campaign.putObject("subscriptionNotifications").put("status", "disabled").putArray("recipients");
            mergeCampaign(campaign, c);
            Store.coll(r.acc, "campaigns").add(campaign);
            Res res = Res.of(server.out(r, "campaigns", campaign));
            res.status = 201;
            return res;
        }
        if (r.is("POST", "campaigns", "*")) {
            ObjectNode campaign = byId(r, "campaigns", "campaignId", r.seg(1));
            ObjectNode c = strip(r.body, "campaignId", "createdOn", "isDefault");
            if (c.has("name") && !c.path("name").asText().equals(campaign.path("name").asText())) throw invalid("A campaign cannot be renamed");
            mergeCampaign(campaign, c);
            return Res.of(server.out(r, "campaigns", campaign));
        }
        throw notFound("endpoint");
    }

    private static void mergeCampaign(ObjectNode campaign, ObjectNode changes) {
        JsonNode optin = changes.path("optinTypes");
        if (optin.has("imports")) ((ObjectNode) optin).set("import", ((ObjectNode) optin).remove("imports"));
        for (JsonNode o : optin) {
            if (!o.asText().equals("single") && !o.asText().equals("double")) throw invalid("optinTypes values must be single or double");
        }
        // A postal update changes the fields sent and keeps the stored rest.
        if (changes.path("postal").isObject() && campaign.path("postal").isObject()) {
            ((ObjectNode) campaign.get("postal")).setAll((ObjectNode) changes.remove("postal"));
        }
        campaign.setAll(changes);
    }

    // ---- contacts

    Res contacts(Req r) {
        if (r.is("GET", "contacts")) return server.list(r, "contacts", all(r, "contacts"));
        if (r.is("GET", "contacts", "*")) return Res.of(server.out(r, "contacts", byId(r, "contacts", "contactId", r.seg(1))));
        if (r.is("POST", "contacts")) {
            ObjectNode c = strip(r.body, "contactId", "createdOn", "scoring", "engagementScore");
            String email = c.path("email").asText().trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw invalid("email is not valid: " + email);
            String campaignId = c.path("campaign").path("campaignId").asText();
            byCampaign(r, campaignId);
            for (JsonNode other : Store.coll(r.acc, "contacts")) {
                if (other.path("email").asText().equalsIgnoreCase(email) && other.path("campaign").path("campaignId").asText().equals(campaignId)) {
                    throw new ApiError(409, 1008, "Contact already added to this campaign");
                }
            }
            int global = r.acc.path("limitsSettings").path("subscriptionGlobal").asInt();
            if (Store.coll(r.acc, "contacts").size() >= global) throw new ApiError(400, 1027, "The subscription limit (" + global + ") has been reached");
            ObjectNode contact = Store.M.createObjectNode();
            contact.put("contactId", store.newId(Store.coll(r.acc, "contacts"), "contactId")).put("email", email)
                    .put("origin", "api").put("dayOfCycle", 0).put("timeZone", r.acc.path("timeZone").asText())
                    .put("ipAddress", "127.0.0.1").put("createdOn", now(r));
            contact.putArray("tags");
            contact.putArray("customFieldValues");
            contactChanges(r, contact, c);
            contact.putObject("campaign").put("campaignId", campaignId);
            Store.coll(r.acc, "contacts").add(contact);
            startCycle(r, contact);
            return Res.empty(202);
        }
        if (r.is("POST", "contacts", "*")) {
            ObjectNode contact = byId(r, "contacts", "contactId", r.seg(1));
            ObjectNode c = strip(r.body, "contactId", "createdOn", "scoring", "engagementScore", "email", "origin");
            if (c.has("campaign")) {
                byCampaign(r, c.path("campaign").path("campaignId").asText());
                c.set("campaign", Store.M.createObjectNode().put("campaignId", c.path("campaign").path("campaignId").asText()));
            }
            contactChanges(r, contact, c);
            contact.put("updatedOn", now(r));
            return Res.of(server.out(r, "contacts", contact));
        }
        if (r.is("DELETE", "contacts", "*")) {
            ObjectNode contact = byId(r, "contacts", "contactId", r.seg(1));
            Store.coll(r.acc, "removals").addObject().put("campaignId", contact.path("campaign").path("campaignId").asText())
                    .put("reason", "api").put("origin", contact.path("origin").asText()).put("email", contact.path("email").asText())
                    .put("subscribedOn", contact.path("createdOn").asText()).put("createdOn", now(r));
            Store.remove(Store.coll(r.acc, "contacts"), "contactId", r.seg(1));
            return Res.empty(204);
        }
        if (r.is("GET", "contacts", "*", "activities")) {
            ObjectNode contact = byId(r, "contacts", "contactId", r.seg(1));
            List<ObjectNode> items = new ArrayList<>();
            for (JsonNode a : Store.coll(r.acc, "activities")) {
                String type = a.path("activity").asText();
                if (!a.path("contact").asText().equals(contact.path("contactId").asText()) || !Arrays.asList("send", "open", "click", "goal").contains(type)) continue;
                ObjectNode message = Store.find(Store.coll(r.acc, "newsletters"), "newsletterId", a.path("message").asText());
                String resourceType = "newsletter";
                if (message == null) {
                    message = Store.find(Store.coll(r.acc, "autoresponders"), "autoresponderId", a.path("message").asText());
                    resourceType = "autoresponder";
                }
                if (message == null) {
                    message = Store.find(Store.coll(r.acc, "rssNewsletters"), "rssNewsletterId", a.path("message").asText());
                    resourceType = "rss-newsletter";
                }
                ObjectNode item = Store.M.createObjectNode().put("activity", type).put("activityType", type)
                        .put("subject", message == null ? "" : message.path("subject").asText()).put("createdOn", a.path("createdOn").asText());
                item.putObject("resource").put("resourceId", a.path("message").asText()).put("resourceType", resourceType);
                items.add(item);
            }
            items.sort((x, y) -> y.path("createdOn").asText().compareTo(x.path("createdOn").asText()));
            return server.list(r, "activities", items);
        }
        if (r.is("GET", "contacts", "*", "scoring")) {
            ObjectNode contact = byId(r, "contacts", "contactId", r.seg(1));
            List<ObjectNode> items = new ArrayList<>();
            for (JsonNode e : Store.coll(r.acc, "scoreEvents")) {
                if (e.path("contactId").asText().equals(contact.path("contactId").asText())) {
                    ObjectNode item = ((ObjectNode) e).deepCopy();
                    item.remove("contactId");
                    item.put("origin", "user");
                    items.add(item);
                }
            }
            items.sort((x, y) -> y.path("createdAt").asText().compareTo(x.path("createdAt").asText()));
            return server.list(r, "scoreEvents", items);
        }
        throw notFound("endpoint");
    }

    private ObjectNode byCampaign(Req r, String campaignId) {
        ObjectNode campaign = Store.find(Store.coll(r.acc, "campaigns"), "campaignId", campaignId);
        if (campaign == null) throw invalid("campaign.campaignId is missing or unknown: " + campaignId);
        return campaign;
    }

    /** Applies name, note, dayOfCycle, origin, tags and customFieldValues from a posted Contact. */
    private void contactChanges(Req r, ObjectNode contact, ObjectNode c) {
        if (c.has("tags")) {
            ArrayNode tags = Store.M.createArrayNode();
            for (JsonNode t : c.path("tags")) {
                String id = t.isTextual() ? t.asText() : t.path("tagId").asText();
                if (Store.find(Store.coll(r.acc, "tags"), "tagId", id) == null) throw invalid("Unknown tagId: " + id);
                tags.addObject().put("tagId", id);
            }
            c.set("tags", tags);
        }
        JsonNode values = c.has("customFieldValues") ? c.get("customFieldValues") : c.get("customFieldsValues");
        c.remove("customFieldsValues");
        if (values != null) {
            ArrayNode list = Store.M.createArrayNode();
            for (JsonNode v : values) {
                String id = v.has("customFieldId") ? v.path("customFieldId").asText() : v.path("id").asText();
                if (Store.find(Store.coll(r.acc, "customFields"), "customFieldId", id) == null) throw invalid("Unknown customFieldId: " + id);
                ObjectNode item = list.addObject().put("customFieldId", id);
                item.set("values", (v.has("values") ? v.get("values") : v.path("value")).deepCopy());
            }
            c.set("customFieldValues", list);
        }
        if (c.has("dayOfCycle") && !c.get("dayOfCycle").isNull()) {
            if (!c.get("dayOfCycle").asText().matches("\\d{1,4}")) throw invalid("dayOfCycle must be a number from 0 to 9999");
            c.put("dayOfCycle", c.get("dayOfCycle").asInt());
        }
        c.remove("campaignId");
        contact.setAll(c);
    }

    /** A new contact on day 0 of the cycle gets the enabled day-0 autoresponders of its campaign at once. */
    private void startCycle(Req r, ObjectNode contact) {
        if (contact.path("dayOfCycle").isNull() || contact.path("dayOfCycle").asInt() != 0) return;
        for (JsonNode a : Store.coll(r.acc, "autoresponders")) {
            if (a.path("status").asText().equals("enabled") && a.path("campaignId").asText().equals(contact.path("campaign").path("campaignId").asText())
                    && a.path("triggerSettings").path("type").asText().equals("onday") && a.path("triggerSettings").path("dayOfCycle").asInt() == 0) {
                // Sends no e-mail here either: an autoresponder that is due on day 0 only gets a
                // "send" activity for the new contact, where the real service would deliver the
                // message.
                activity(r, a.path("autoresponderId").asText(), contact.path("contactId").asText(), "send");
            }
        }
    }

    private void activity(Req r, String messageId, String contactId, String type) {
        Store.coll(r.acc, "activities").addObject().put("message", messageId).put("contact", contactId).put("activity", type).put("createdOn", now(r));
    }

    // ---- tags

    Res tags(Req r) {
        if (r.is("GET", "tags")) return server.list(r, "tags", all(r, "tags"));
        if (r.is("POST", "tags")) {
            String name = r.body.path("name").asText();
            if (!name.matches("[A-Za-z0-9_]{2,255}")) throw invalid("Tag name must be 2-255 letters, digits or _");
            for (JsonNode t : Store.coll(r.acc, "tags")) {
                if (t.path("name").asText().equalsIgnoreCase(name)) throw new ApiError(409, 1008, "Tag already exists: " + name);
            }
            ObjectNode tag = Store.coll(r.acc, "tags").addObject();
            tag.put("tagId", store.newId(Store.coll(r.acc, "tags"), "tagId")).put("name", name)
                    .put("color", r.body.path("color").asText("#1ba1e2")).put("createdOn", now(r));
            Res res = Res.of(server.out(r, "tags", tag));
            res.status = 201;
            return res;
        }
        throw notFound("endpoint");
    }

    // ---- messages: newsletters, autoresponders, RSS

    Res newsletters(Req r) {
        Stats stats = new Stats(r.acc, r.zone());
        if (r.is("GET", "newsletters")) return server.list(r, "newsletters", all(r, "newsletters"));
        if (r.is("GET", "newsletters", "statistics")) {
            Set<String> cids = campaignIds(r);
            Set<String> ids = new HashSet<>();
            for (JsonNode n : Store.coll(r.acc, "newsletters")) {
                if (cids == null || cids.contains(n.path("campaign").path("campaignId").asText())) ids.add(n.path("newsletterId").asText());
            }
            return Res.of(stats.send(ids, from(r), to(r), grouping(r)));
        }
        if (r.is("POST", "newsletters")) {
            ObjectNode n = strip(r.body, "newsletterId", "createdOn", "sendMetrics", "clickTracks");
            String type = n.path("type").asText("broadcast");
            if (!type.equals("draft") && !type.equals("broadcast")) throw invalid("type must be draft or broadcast");
            checkMessage(r, n, !type.equals("draft"));
            ObjectNode newsletter = Store.M.createObjectNode();
            newsletter.put("newsletterId", store.newId(Store.coll(r.acc, "newsletters"), "newsletterId"))
                    .put("name", n.path("subject").asText("draft")).put("editor", "custom").put("createdOn", now(r));
            newsletter.putArray("flags");
            newsletter.setAll(n);
            newsletter.put("type", type);
            sendOn(r, newsletter);
            clickTracks(newsletter);
            if (type.equals("broadcast")) {
                int recipients = recipients(r.acc, newsletter.path("sendSettings")).size();
                if (recipients == 0) throw invalid("The newsletter has no recipients");
                Store.coll(r.acc, "newsletters").add(newsletter);
                LocalDateTime sendOn = Store.time(newsletter.path("sendOn"), Store.zone(r.acc));
                if (sendOn != null && sendOn.isAfter(Store.now(r.acc))) {
                    newsletter.putObject("sendMetrics").put("status", "scheduled").put("total", recipients);
                } else {
                    send(r.acc, newsletter);
                }
            } else {
                Store.coll(r.acc, "newsletters").add(newsletter);
            }
            Res res = Res.of(server.out(r, "newsletters", newsletter));
            res.status = 201;
            return res;
        }
        if (r.is("GET", "newsletters", "*")) return Res.of(server.out(r, "newsletters", byId(r, "newsletters", "newsletterId", r.seg(1))));
        if (r.is("DELETE", "newsletters", "*")) {
            byId(r, "newsletters", "newsletterId", r.seg(1));
            Store.remove(Store.coll(r.acc, "newsletters"), "newsletterId", r.seg(1));
            removeActivities(r, r.seg(1));
            return Res.empty(204);
        }
        if (r.is("POST", "newsletters", "*", "draft")) {
            ObjectNode newsletter = byId(r, "newsletters", "newsletterId", r.seg(1));
            if (!newsletter.path("type").asText().equals("draft")) throw invalid("Only drafts can be changed here");
            ObjectNode n = strip(r.body, "newsletterId", "createdOn", "sendMetrics", "clickTracks", "type");
            checkMessage(r, n, false);
            newsletter.setAll(n);
            sendOn(r, newsletter);
            clickTracks(newsletter);
            return Res.of(server.out(r, "newsletters", newsletter));
        }
        if (r.is("POST", "newsletters", "*", "cancel")) {
            ObjectNode newsletter = byId(r, "newsletters", "newsletterId", r.seg(1));
            if (!newsletter.path("sendMetrics").path("status").asText().equals("scheduled")) throw invalid("Only a scheduled newsletter can be cancelled");
            newsletter.put("type", "draft");
            newsletter.remove("sendMetrics");
            return Res.of(server.out(r, "newsletters", newsletter));
        }
        if (r.is("GET", "newsletters", "*", "statistics")) {
            byId(r, "newsletters", "newsletterId", r.seg(1));
            return Res.of(stats.send(Set.of(r.seg(1)), from(r), to(r), grouping(r)));
        }
        if (r.is("GET", "newsletters", "*", "email-client-statistics")) {
            byId(r, "newsletters", "newsletterId", r.seg(1));
            return Res.of(stats.clients(r.seg(1)));
        }
        if (r.is("GET", "newsletters", "*", "thumbnail")) {
            byId(r, "newsletters", "newsletterId", r.seg(1));
            return thumbnail(r.seg(1), "small".equals(r.q.get("size")) ? 120 : 300, "small".equals(r.q.get("size")) ? 160 : 400);
        }
        throw notFound("endpoint");
    }

    private static void removeActivities(Req r, String messageId) {
        for (Iterator<JsonNode> it = Store.coll(r.acc, "activities").iterator(); it.hasNext(); ) {
            if (it.next().path("message").asText().equals(messageId)) it.remove();
        }
    }

    private static void sendOn(Req r, ObjectNode message) {
        LocalDateTime sendOn = Store.time(message.path("sendOn"), Store.zone(r.acc));
        if (sendOn != null) message.put("sendOn", Store.fmt(sendOn));
    }

    /** Campaign and from-field must exist; a message to be sent needs a subject and content. */
    private void checkMessage(Req r, ObjectNode m, boolean sending) {
        if (m.has("campaign") || sending) byCampaign(r, m.path("campaign").path("campaignId").asText());
        if (m.has("fromField") || sending) {
            String id = m.path("fromField").path("fromFieldId").asText();
            if (Store.find(Store.coll(r.acc, "fromFields"), "fromFieldId", id) == null) throw invalid("fromField.fromFieldId is missing or unknown: " + id);
        }
        if (sending && m.path("subject").asText().trim().isEmpty()) throw invalid("subject is required");
        if (sending && m.path("content").path("html").asText().isEmpty() && m.path("content").path("plain").asText().isEmpty()) {
            throw invalid("content.html or content.plain is required");
        }
        if (m.has("campaign")) m.set("campaign", Store.M.createObjectNode().put("campaignId", m.path("campaign").path("campaignId").asText()));
        if (m.has("fromField")) m.set("fromField", Store.M.createObjectNode().put("fromFieldId", m.path("fromField").path("fromFieldId").asText()));
        if (m.has("replyTo") && m.path("replyTo").has("fromFieldId")) {
            m.set("replyTo", Store.M.createObjectNode().put("fromFieldId", m.path("replyTo").path("fromFieldId").asText()));
        }
    }

    /** One click track per link of the HTML content when the message tracks clicks. */
    private void clickTracks(ObjectNode message) {
        ArrayNode tracks = message.putArray("clickTracks");
        if (!Store.contains(message.path("flags"), "clicktrack")) return;
        Matcher m = HREF.matcher(message.path("content").path("html").asText());
        Set<String> seen = new LinkedHashSet<>();
        while (m.find()) seen.add(m.group(1));
        for (String url : seen) tracks.addObject().put("clickTrackId", store.newId(tracks, "clickTrackId")).put("url", url).put("name", url);
    }

    /** Contacts of the selected campaigns, segments and contacts, less those of the excluded campaigns and segments. */
    private Set<String> recipients(ObjectNode acc, JsonNode settings) {
        Set<String> ids = new LinkedHashSet<>();
        Set<String> excluded = new HashSet<>();
        for (JsonNode c : Store.coll(acc, "contacts")) {
            String campaign = c.path("campaign").path("campaignId").asText();
            if (Store.contains(settings.path("selectedCampaigns"), campaign)) ids.add(c.path("contactId").asText());
            if (Store.contains(settings.path("excludedCampaigns"), campaign)) excluded.add(c.path("contactId").asText());
            if (Store.contains(settings.path("selectedContacts"), c.path("contactId").asText())) ids.add(c.path("contactId").asText());
        }
        for (JsonNode s : Store.coll(acc, "segments")) {
            boolean selected = Store.contains(settings.path("selectedSegments"), s.path("searchContactId").asText());
            boolean excludedSegment = Store.contains(settings.path("excludedSegments"), s.path("searchContactId").asText());
            if (!selected && !excludedSegment) continue;
            for (ObjectNode c : store.search(acc, s.path("_envelope"))) (selected ? ids : excluded).add(c.path("contactId").asText());
        }
        ids.removeAll(excluded);
        return ids;
    }

    /**
     * Sends no e-mail, unlike the real service, which delivers the message to each recipient. This
     * stub only adds one "send" activity per recipient to the store, stamps sendOn with the
     * current time and marks sendMetrics finished with the recipient count. No open or click
     * activity ever comes from this path.
     */
    private void send(ObjectNode acc, ObjectNode newsletter) {
        Set<String> recipients = recipients(acc, newsletter.path("sendSettings"));
        String now = Store.fmt(Store.now(acc));
        for (String contact : recipients) {
            Store.coll(acc, "activities").addObject().put("message", newsletter.path("newsletterId").asText()).put("contact", contact)
                    .put("activity", "send").put("createdOn", now);
        }
        newsletter.put("sendOn", now);
        newsletter.putObject("sendMetrics").put("status", "finished").put("total", recipients.size());
    }

    /** Scheduled newsletters whose time has come are sent. */
    void deliverDue(ObjectNode acc) {
        boolean sent = false;
        for (JsonNode n : Store.coll(acc, "newsletters")) {
            LocalDateTime sendOn = Store.time(n.path("sendOn"), Store.zone(acc));
            if (n.path("sendMetrics").path("status").asText().equals("scheduled") && sendOn != null && !sendOn.isAfter(Store.now(acc))) {
                send(acc, (ObjectNode) n);
                sent = true;
            }
        }
        if (sent) store.save();
    }

    Res autoresponders(Req r) {
        Stats stats = new Stats(r.acc, r.zone());
        if (r.is("GET", "autoresponders")) return server.list(r, "autoresponders", all(r, "autoresponders"));
        if (r.is("POST", "autoresponders")) {
            ObjectNode a = strip(r.body, "autoresponderId", "createdOn", "clickTracks");
            if (a.has("campaignId")) a.set("campaign", Store.M.createObjectNode().put("campaignId", a.path("campaignId").asText()));
            checkMessage(r, a, true);
            if (!a.path("triggerSettings").isObject()) throw invalid("triggerSettings is required");
            checkStatus(a);
            ObjectNode autoresponder = Store.coll(r.acc, "autoresponders").addObject();
            autoresponder.put("autoresponderId", store.newId(Store.coll(r.acc, "autoresponders"), "autoresponderId"))
                    .put("name", a.path("subject").asText()).put("status", "enabled").put("editor", "custom").put("createdOn", now(r));
            autoresponder.putArray("flags");
            autoresponder.setAll(a);
            autoresponder.put("campaignId", autoresponder.path("campaign").path("campaignId").asText());
            clickTracks(autoresponder);
            Res res = Res.of(server.out(r, "autoresponders", autoresponder));
            res.status = 201;
            return res;
        }
        if (r.is("GET", "autoresponders", "*")) return Res.of(server.out(r, "autoresponders", byId(r, "autoresponders", "autoresponderId", r.seg(1))));
        if (r.is("POST", "autoresponders", "*")) {
            ObjectNode autoresponder = byId(r, "autoresponders", "autoresponderId", r.seg(1));
            ObjectNode a = strip(r.body, "autoresponderId", "createdOn", "clickTracks");
            if (a.has("campaignId")) a.set("campaign", Store.M.createObjectNode().put("campaignId", a.path("campaignId").asText()));
            checkMessage(r, a, false);
            checkStatus(a);
            autoresponder.setAll(a);
            autoresponder.put("campaignId", autoresponder.path("campaign").path("campaignId").asText());
            if (a.has("content") || a.has("flags")) clickTracks(autoresponder);
            return Res.of(server.out(r, "autoresponders", autoresponder));
        }
        if (r.is("DELETE", "autoresponders", "*")) {
            byId(r, "autoresponders", "autoresponderId", r.seg(1));
            Store.remove(Store.coll(r.acc, "autoresponders"), "autoresponderId", r.seg(1));
            removeActivities(r, r.seg(1));
            return Res.empty(204);
        }
        if (r.is("GET", "autoresponders", "*", "statistics")) {
            byId(r, "autoresponders", "autoresponderId", r.seg(1));
            return Res.of(stats.send(Set.of(r.seg(1)), from(r), to(r), grouping(r)));
        }
        if (r.is("GET", "autoresponders", "*", "email-client-statistics")) {
            byId(r, "autoresponders", "autoresponderId", r.seg(1));
            return Res.of(stats.clients(r.seg(1)));
        }
        if (r.is("GET", "autoresponders", "*", "thumbnail")) {
            byId(r, "autoresponders", "autoresponderId", r.seg(1));
            return thumbnail(r.seg(1), "small".equals(r.q.get("size")) ? 120 : 300, "small".equals(r.q.get("size")) ? 160 : 400);
        }
        throw notFound("endpoint");
    }

    private static void checkStatus(ObjectNode message) {
        if (message.has("status") && !message.path("status").asText().equals("enabled") && !message.path("status").asText().equals("disabled")) {
            throw invalid("status must be enabled or disabled");
        }
    }

    Res rss(Req r) {
        if (r.is("GET", "rss-newsletters")) return server.list(r, "rssNewsletters", all(r, "rssNewsletters"));
        if (r.is("GET", "rss-newsletters", "*", "statistics")) {
            byId(r, "rssNewsletters", "rssNewsletterId", r.seg(1));
            return Res.of(new Stats(r.acc, r.zone()).send(Set.of(r.seg(1)), from(r), to(r), grouping(r)));
        }
        throw notFound("endpoint");
    }

    Res splitTests(Req r) {
        if (r.is("GET", "splittests")) return server.list(r, "splitTests", all(r, "splitTests"));
        if (r.is("GET", "splittests", "*")) return Res.of(server.out(r, "splitTests", byId(r, "splitTests", "splittestId", r.seg(1))));
        if (r.is("POST", "splittests", "*", "choose-winner")) {
            ObjectNode test = byId(r, "splitTests", "splittestId", r.seg(1));
            if (!test.path("stage").asText().equals("choose_winning")) throw invalid("The winner can be chosen only in the choose_winning stage");
            String winnerId = r.body.path("newsletterId").asText();
            ObjectNode winner = Store.find(test.withArray("newsletters"), "newsletterId", winnerId);
            if (winner == null) throw invalid("newsletterId is not a variant of this split test: " + winnerId);
            for (JsonNode n : test.path("newsletters")) ((ObjectNode) n).put("status", n == winner ? "chosen" : "rejected");
            int delivered = 0;
            for (JsonNode n : test.path("newsletters")) delivered += n.path("samplingDelivered").asInt();
            int remaining = Math.max(0, recipients(r.acc, test.path("sendSettings")).size() - delivered);
            test.put("stage", "finished").put("status", "inactive").put("winningScheduledOn", now(r)).put("nextStepOn", now(r))
                    .put("winningTargets", remaining).put("winningDelivered", remaining)
                    .put("winningScoreOpens", winner.path("scoreOpens").asInt()).put("winningScoreClicks", winner.path("scoreClicks").asInt());
            return Res.of(server.out(r, "splitTests", test));
        }
        throw notFound("endpoint");
    }

    // ---- contact search and segments

    Res searchContacts(Req r) {
        if (r.is("GET", "search-contacts")) return server.list(r, "segments", all(r, "segments"));
        if (r.is("POST", "search-contacts", "contacts")) {
            if (!r.body.path("section").isArray()) throw invalid("section is required");
            return server.list(r, "contacts", store.search(r.acc, r.body));
        }
        if (r.is("GET", "search-contacts", "*", "contacts")) {
            ObjectNode segment = byId(r, "segments", "searchContactId", r.seg(1));
            return server.list(r, "contacts", store.search(r.acc, segment.path("_envelope")));
        }
        throw notFound("endpoint");
    }

    // ---- forms, landing pages, webinars

    Res forms(Req r) {
        if (r.is("GET", "forms")) return server.list(r, "forms", all(r, "forms"));
        if (r.is("GET", "forms", "*")) return Res.of(server.out(r, "forms", byId(r, "forms", "formId", r.seg(1))));
        if (r.is("GET", "forms", "*", "variants", "*", "thumbnail")) {
            ObjectNode form = byId(r, "forms", "formId", r.seg(1));
            boolean known = false;
            for (JsonNode v : form.path("variants")) known |= v.path("variant").asText().equals(r.seg(3));
            if (!known) throw notFound("form variant " + r.seg(3));
            return thumbnail(r.seg(1) + r.seg(3), "small".equals(r.q.get("size")) ? 120 : 300, "small".equals(r.q.get("size")) ? 90 : 225);
        }
        throw notFound("endpoint");
    }

    Res landingPages(Req r) {
        if (r.is("GET", "landing-pages")) return server.list(r, "landingPages", all(r, "landingPages"));
        if (r.is("GET", "landing-pages", "*")) return Res.of(server.out(r, "landingPages", byId(r, "landingPages", "landingPageId", r.seg(1))));
        if (r.is("GET", "landing-pages", "*", "thumbnail")) {
            ObjectNode page = byId(r, "landingPages", "landingPageId", r.seg(1));
            String variant = r.query("v");
            if (variant != null) {
                boolean known = false;
                for (JsonNode v : page.path("variants")) known |= v.path("variant").asText().equals(variant);
                if (!known) throw notFound("landing page variant " + variant);
            }
            return thumbnail(r.seg(1) + variant, 320, 240);
        }
        throw notFound("endpoint");
    }

    Res webinars(Req r) {
        if (r.is("GET", "webinars")) return server.list(r, "webinars", all(r, "webinars"));
        if (r.is("GET", "webinars", "*")) return Res.of(server.out(r, "webinars", byId(r, "webinars", "webinarId", r.seg(1))));
        throw notFound("endpoint");
    }

    // ---- file library and multimedia

    Res files(Req r) {
        if (r.is("GET", "file-library", "quota")) {
            long usage = 0;
            for (JsonNode f : Store.coll(r.acc, "files")) usage += fileBytes(f).length;
            return Res.of(Store.M.createObjectNode().put("limit", r.acc.path("fileQuota").asLong()).put("usage", usage));
        }
        if (r.is("GET", "file-library", "extensions")) return Res.of(store.root.path("fileExtensions"));
        if (r.is("GET", "file-library", "folders")) return server.list(r, "folders", all(r, "folders"));
        if (r.is("POST", "file-library", "folders")) {
            String name = r.body.path("name").asText().trim();
            if (name.isEmpty() || name.length() > 128) throw invalid("name must be 1-128 characters");
            for (JsonNode f : Store.coll(r.acc, "folders")) {
                if (f.path("name").asText().equalsIgnoreCase(name)) throw new ApiError(409, 1008, "Folder already exists: " + name);
            }
            ObjectNode folder = Store.coll(r.acc, "folders").addObject();
            folder.put("folderId", store.newId(Store.coll(r.acc, "folders"), "folderId")).put("name", name).put("createdOn", now(r));
            Res res = Res.of(server.out(r, "folders", folder));
            res.status = 201;
            return res;
        }
        if (r.is("GET", "file-library", "files")) {
            List<ObjectNode> items = new ArrayList<>();
            boolean everywhere = "true".equals(r.q.get("query[allFolders]")) || r.query("folderId") != null;
            for (ObjectNode f : all(r, "files")) {
                if (everywhere || !f.path("folder").has("folderId")) items.add(f);
            }
            return server.list(r, "files", items);
        }
        if (r.is("POST", "file-library", "files")) {
            String name = r.body.path("name").asText().trim();
            String extension = r.body.path("extension").asText().toLowerCase().replaceFirst("^\\.", "");
            if (name.isEmpty()) throw invalid("name is required");
            String group = null;
            for (JsonNode g : store.root.path("fileExtensions")) {
                if (Store.contains(g.path("extensions"), extension)) group = g.path("group").asText();
            }
            if (group == null) throw invalid("Extension not accepted: " + extension);
            byte[] content;
            try {
                content = Base64.getMimeDecoder().decode(r.body.path("content").asText());
            } catch (IllegalArgumentException e) {
                throw invalid("content is not base64");
            }
            if (content.length == 0) throw invalid("content is required");
            long usage = 0;
            for (JsonNode f : Store.coll(r.acc, "files")) usage += fileBytes(f).length;
            if (usage + content.length > r.acc.path("fileQuota").asLong()) throw invalid("The file library quota would be exceeded");
            ObjectNode file = Store.M.createObjectNode();
            file.put("fileId", store.newId(Store.coll(r.acc, "files"), "fileId")).put("name", name).put("extension", extension)
                    .put("group", group).put("createdOn", now(r));
            String folderId = r.body.path("folder").path("folderId").asText("");
            if (!folderId.isEmpty()) {
                byId(r, "folders", "folderId", folderId);
                file.putObject("folder").put("folderId", folderId);
            }
            ArrayNode properties = file.putArray("properties");
            try {
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(content));
                if (image != null) {
                    properties.addObject().put("name", "width").put("value", String.valueOf(image.getWidth()));
                    properties.addObject().put("name", "height").put("value", String.valueOf(image.getHeight()));
                }
            } catch (IOException ignored) {
                // not an image: no resolution
            }
            file.put("_content", Base64.getEncoder().encodeToString(content));
            Store.coll(r.acc, "files").add(file);
            Res res = Res.of(server.out(r, "files", file));
            res.status = 201;
            return res;
        }
        if (r.is("DELETE", "file-library", "files", "*")) {
            byId(r, "files", "fileId", r.seg(2));
            Store.remove(Store.coll(r.acc, "files"), "fileId", r.seg(2));
            return Res.empty(204);
        }
        throw notFound("endpoint");
    }

    Res multimedia(Req r) {
        if (r.is("GET", "multimedia")) return server.list(r, "multimedia", all(r, "multimedia"));
        boolean workingCopy = r.is("POST", "multimedia", "workingcopy");
        if (r.is("POST", "multimedia") || workingCopy) {
            Map<String, Part> parts = multipart(r);
            Part file = parts.get("file1");
            if (file == null || file.filename == null) throw invalid("part file1 (a file) is required");
            try {
                if (ImageIO.read(new ByteArrayInputStream(file.data)) == null) throw invalid("file1 is not an image");
            } catch (IOException e) {
                throw invalid("file1 is not an image");
            }
            if (workingCopy && !parts.containsKey("newsletterId")) throw invalid("part newsletterId is required");
            ObjectNode image = Store.M.createObjectNode();
            String name = file.filename;
            image.put("imageId", store.newId(Store.coll(r.acc, "multimedia"), "imageId")).put("name", name)
                    .put("extension", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "").put("createdOn", now(r));
            if (workingCopy) {
                image.put("newsletterId", parts.get("newsletterId").text()).put("src", parts.containsKey("src") ? parts.get("src").text() : "")
                        .put("dataSrc", parts.containsKey("data_src") ? parts.get("data_src").text() : "");
            }
            image.put("_content", Base64.getEncoder().encodeToString(file.data));
            Store.coll(r.acc, "multimedia").add(image);
            Res res = Res.of(server.out(r, "multimedia", image));
            res.status = 201;
            return res;
        }
        throw notFound("endpoint");
    }

    private static class Part {
        String filename;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private static Map<String, Part> multipart(Req r) {
        String type = String.valueOf(r.headers.getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!type.startsWith("multipart/form-data") || !b.find()) throw invalid("multipart/form-data is expected");
        String body = new String(r.raw, StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new HashMap<>();
        for (String chunk : body.split(Pattern.quote("--" + b.group(1)))) {
            int split = chunk.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = chunk.substring(0, split);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            Part part = new Part();
            part.filename = filename.find() ? filename.group(1) : null;
            String data = chunk.substring(split + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            part.data = data.getBytes(StandardCharsets.ISO_8859_1);
            parts.put(name.group(1), part);
        }
        return parts;
    }

    // ---- push

    Res push(Req r) {
        ArrayNode devices = Store.coll(store.root, "pushDevices");
        String id = r.seg(1);
        ObjectNode device = Store.find(devices, "installationId", id);
        if (device != null && !(device.path("login").asText().equals(r.user.path("login").asText())
                && device.path("domain").asText().equals(r.user.path("domain").asText("")))) device = null;
        if (r.is("POST", "mobile", "*", "notification")) {
            String kind = r.body.path("device").asText();
            if (!kind.equals("android") && !kind.equals("ios")) throw invalid("device must be android or ios");
            Store.remove(devices, "installationId", id);
            ObjectNode d = devices.addObject();
            d.put("installationId", id).put("device", kind).put("login", r.user.path("login").asText())
                    .put("domain", r.user.path("domain").asText("")).put("createdOn", now(r));
            d.putObject("permissions").put("send_message_stats", true).put("daily_subscription_stats", true).put("marketing", true);
            return Res.empty(201);
        }
        if (device == null) throw notFound("push installation " + id);
        if (r.is("DELETE", "mobile", "*", "notification")) {
            // Stops the pushes only: the app reads the device's permissions again after a delete.
            device.put("registered", false);
            return Res.empty(204);
        }
        if (r.is("GET", "mobile", "*", "permissions")) return Res.of(device.path("permissions"));
        if (r.is("POST", "mobile", "*", "permissions")) {
            String permission = r.body.path("permission").asText();
            String action = r.body.path("action").asText();
            if (!device.path("permissions").has(permission)) throw invalid("Unknown permission: " + permission);
            if (!action.equals("add") && !action.equals("delete")) throw invalid("action must be add or delete");
            ((ObjectNode) device.get("permissions")).put(permission, action.equals("add"));
            return Res.of(device.path("permissions"));
        }
        throw notFound("endpoint");
    }
}
