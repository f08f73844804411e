/*
 * Holds one newsletter being composed and offers helpers for sending it. createNewNewsletter
 * starts a session: it records the start time, creates an empty newsletter and copies subject,
 * name, flags and editor engine from an optional reused one. getNextScreenDimension and hasContent
 * read that new newsletter, so they need that call first. prepareNewsletterToSend pads plain text,
 * converts the send time from the account zone to the device zone and strips flags. Other helpers
 * map contacts and campaigns to id sets and back through the shared campaign map, and fill
 * analytics dimension maps.
 */
package com.melmeren.getresponse.utils.newsletters;

import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.api.rest.models.Contact;
import com.melmeren.getresponse.api.rest.models.Content;
import com.melmeren.getresponse.api.rest.models.Message;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.connection.Connection;
import com.melmeren.getresponse.data.DataContainer;
import com.melmeren.getresponse.utils.ga.AnalyticsBaseUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

public class SendNewsletterBean
{
    protected Connection connection;

    protected DataContainer data;

    private Newsletter newNewsletter;
    private Newsletter reusedNewsletter;

    private long creationStartTimestamp;

    /**
     * Returns null, not an empty set, when contacts is null; duplicate ids collapse into one
     * entry.
     */
    public static HashSet<String> getContactsIds(Set<Contact> contacts)
    {
        if (contacts != null)
        {
            HashSet<String> ids = new HashSet<>();
            for (Contact contact : contacts)
            {
                ids.add(contact.getId());
            }
            return ids;
        }
        return null;
    }

    /**
     * Mutates and returns the given map. A null newsletter counts as new, a draft as a draft, and
     * anything else as a resend.
     */
    public static Map<Integer, String> getScreenDimension(Map<Integer, String> customDimensions, Newsletter newsletter)
    {
        if (newsletter == null)
        {
            customDimensions.put(AnalyticsBaseUtils.DIMENSION_MESSAGE_TYPE, "New Message");
        }
        else if (newsletter.isDraft())
        {
            customDimensions.put(AnalyticsBaseUtils.DIMENSION_MESSAGE_TYPE, "Draft Message");
        }
        else
        {
            customDimensions.put(AnalyticsBaseUtils.DIMENSION_MESSAGE_TYPE, "Resend Message");
        }
        return customDimensions;
    }

    public void createNewNewsletter(Newsletter reusedNewsletter)
    {
        creationStartTimestamp = System.currentTimeMillis();
        newNewsletter = new Newsletter();
        this.reusedNewsletter = reusedNewsletter;
        if (reusedNewsletter != null)
        {
            newNewsletter.setSubject(reusedNewsletter.getSubject());
            newNewsletter.setName(reusedNewsletter.getName());
            newNewsletter.setFlags(reusedNewsletter.getFlags());
            newNewsletter.setEditorEngine(reusedNewsletter.getEditorEngine());
        }
    }

    public Newsletter getReusedNewsletter()
    {
        return reusedNewsletter;
    }

    public Newsletter getNewNewsletter()
    {
        return newNewsletter;
    }

    public long getCreationStartTimestamp()
    {
        return creationStartTimestamp;
    }

    public Newsletter prepareNewsletterToSend(Newsletter newsletter, LocalDateTime sendOn, DateTimeZone dateTimeZone)
    {
        Content content = newsletter.getContent();
        // Pads only when the last character is not a newline: "Hi" becomes "Hi\n\n", while "Hi\n"
        // is left unchanged.
        if (content.getType().equals(Content.Type.PLAIN) && content.getPlain().charAt(content.getPlain().length() - 1) != '\n')
        {
            content.setPlain(content.getPlain() + "\n\n");
        }
        // A null sendOn stays null; otherwise getSendOn reinterprets it from the account zone into
        // the device zone.
        newsletter.setSendOn(sendOn == null ? null : getSendOn(sendOn, dateTimeZone));
        removeUnsupportedFlags(newsletter);
        return newsletter;
    }

    public void removeUnsupportedFlags(Message message)
    {
        if (message.getFlags() != null)
        {
            // Mutates the message's flag set in place, so these flags are gone from the object
            // passed in.
            message.getFlags().remove("");
            message.getFlags().remove("manual_list");
            message.getFlags().remove("voice_email");
            message.getFlags().remove("google_analytics");
        }
    }

    public Set<String> getCampIds(Set<Campaign> camps)
    {
        Set<String> ids = new HashSet<>();
        for (Campaign camp : camps)
        {
            ids.add(camp.getId());
        }
        return ids;
    }

    /**
     * Looks each id up in the campaign map held by the shared data container, so the campaigns
     * must already be loaded there.
     */
    public Set<Campaign> getCampsFromIds(Set<String> campsIds)
    {
        Set<Campaign> camps = new HashSet<>();
        for (String campId : campsIds)
        {
            camps.add(data.getCampaignMapObserver().get().get(campId));
        }
        return camps;
    }

    public LocalDateTime getSendOn(LocalDateTime sendOn, DateTimeZone accountTimezone)
    {
        // Treats sendOn as wall-clock time in the account zone, dropping seconds, then expresses
        // that instant in the device's default zone. For example, 10:00 in a UTC+2 account is
        // 08:00 UTC, which becomes 09:00 on a UTC+1 device.
        return sendOn != null ? new DateTime(sendOn.getYear(), sendOn.getMonthOfYear(), sendOn.getDayOfMonth(), sendOn.getHourOfDay(), sendOn.getMinuteOfHour(), accountTimezone).withZone(DateTimeZone.getDefault())
                .toLocalDateTime() : null;
    }

    public Map<Integer, String> getNextScreenDimension(Map<Integer, String> customDimensions)
    {
        // PLAIN maps to Text and SUPPORTED_HTML to htmlEditorMobile; any other type maps to
        // htmlEditor. The new newsletter must already have content set.
        if (newNewsletter.getContent().getType().equals(Content.Type.PLAIN))
        {
            customDimensions.put(AnalyticsBaseUtils.DIMENSION_EDITOR_TYPE, "Text");
        }
        else if (newNewsletter.getContent().getType().equals(Content.Type.SUPPORTED_HTML))
        {
            customDimensions.put(AnalyticsBaseUtils.DIMENSION_EDITOR_TYPE, "htmlEditorMobile");
        }
        else
        {
            customDimensions.put(AnalyticsBaseUtils.DIMENSION_EDITOR_TYPE, "htmlEditor");
        }
        return customDimensions;
    }

    public boolean hasContent()
    {
        // Content counts when html or plain has at least two characters, or when a source is set.
        return newNewsletter.getContent() != null && (validContent(newNewsletter.getContent().getHtml()) || validContent(newNewsletter.getContent().getPlain()) || newNewsletter.getContent().getSource() != null);
    }

    private boolean validContent(String content)
    {
        // The length must exceed 1, so a single character such as "a" is not enough.
        return content != null && content.length() > 1;
    }
}
