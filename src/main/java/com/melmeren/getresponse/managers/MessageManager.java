/*
 * Routes message requests to the autoresponder or the newsletter endpoints. Each download method
 * checks whether the Message is an Autoresponder and otherwise makes the newsletter call with the
 * same id, so any other message is treated as a newsletter. It also supplies the default
 * newest-first ordering for message lists.
 */
package com.melmeren.getresponse.managers;

import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.callbacks.CastCallback;
import com.melmeren.getresponse.api.rest.models.Autoresponder;
import com.melmeren.getresponse.api.rest.models.Grouping;
import com.melmeren.getresponse.api.rest.models.Message;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.api.rest.models.SendStatistics;
import com.melmeren.getresponse.api.rest.models.statistics.ClientStatistics;

import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;

@EBean(scope = EBean.Scope.Singleton)
public class MessageManager extends Manager {

    public void downloadStatisticsFor24h(Message message, Callback<List<SendStatistics>> callback) {
        // Autoresponders get a rolling window that ends now and starts one day earlier, grouped by
        // hour.
        if (message instanceof Autoresponder) {
            connection.getApi().autoresponderStatistics(message.getId(), Grouping.HOURLY, DateTime.now().minusDays(1), DateTime.now(), callback);
        } else {
            // Newsletters get a window around the send time, from one hour before to one day and
            // one hour after. Example: sent at 10:00 gives 09:00 that day to 11:00 the next day,
            // 26 hourly buckets.
            connection.getApi().newsletterStatistics(message.getId(), Grouping.HOURLY, message.getSendOn().toDateTime().minusHours(1), message.getSendOn().toDateTime().plusDays(1).plusHours(1), callback);
        }
    }

    public void downloadStatisticsForAllTime(Message m, Callback<List<SendStatistics>> callback) {
        if (m instanceof Autoresponder) {
            connection.getApi().autoresponderTotalStatistics(m.getId(), callback);
        } else {
            connection.getApi().newsletterTotalStatistics(m.getId(), callback);
        }
    }

    public void downloadMessageDetails(Message m, Callback<Message> callback) {
        if (m instanceof Autoresponder) {
            // CastCallback adapts the caller's Callback<Message> to the specific subtype the API
            // returns.
            connection.getApi().autoresponder(m.getId(), CastCallback.<Autoresponder>builder(callback));
        } else {
            connection.getApi().newsletter(m.getId(), CastCallback.<Newsletter>builder(callback));
        }
    }

    public void downloadEmailClientStatistics(Message message, Callback<ClientStatistics> callback) {
        if (message instanceof Autoresponder) {
            connection.getApi().autoresponderEmailClientStatistics(message.getId(), callback);
        } else {
            connection.getApi().newsletterEmailClientStatistics(message.getId(), callback);
        }
    }

    /**
     * Sorts newest first, because rhs is compared with lhs. Example: messages created on the 1st
     * and the 5th sort as the 5th, then the 1st.
     */
    public static Comparator<Message> getDefaultMessagesComparator() {
        return (lhs, rhs) -> {
            LocalDateTime lDate = lhs.getCreatedOn();
            LocalDateTime rDate = rhs.getCreatedOn();
            return rDate.compareTo(lDate);
        };
    }
}
