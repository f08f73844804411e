/*
 * Billing tab that fills text views from the billing observer's data. init connects to the
 * observer. On each update, the three money amounts are formatted with the device locale's
 * currency style switched to the billing currency. List size, plan and renewal date are copied as
 * they are, and the payment method is mapped to a string resource. showDialog builds a
 * non-cancelable dialog with a resource message and an HTML disclaimer whose links can be tapped.
 */
package com.melmeren.getresponse.fragments.account.pages;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.account.Billing;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.utils.ui.ListTagHandler;

import java.text.NumberFormat;
import java.util.Currency;

public class BillingPageFragment extends BaseAAFragment
{

    protected TextView accountBalance;
    protected TextView listSize;
    protected TextView paymentMethod;
    protected TextView paymentPlan;
    protected TextView price;
    protected TextView renewalDate;
    protected TextView subscriptionPrice;
    protected View paidPlanContainer;


    /**
     * Called once the view fields are assigned, since the observer callback writes to them.
     */
    void init()
    {
        data.getBillingObserver().connectAndNotify(this, this::billingObserverChanged);
    }

    public void billingObserverChanged(Billing billing)
    {
        // Without a currency code the three amount views keep their previous text.
        if (billing.getCurrencyCode() != null)
        {
            // Currency.getInstance expects an ISO 4217 code, and the locale still chooses symbol
            // placement and separators. For example, EUR under a US locale formats 12.5 as €12.50.
            Currency currency = Currency.getInstance(billing.getCurrencyCode());
            NumberFormat formatter = NumberFormat.getCurrencyInstance();
            formatter.setCurrency(currency);

            accountBalance.setText(formatter.format(billing.getAccountBalance()));
            price.setText(formatter.format(billing.getPrice()));
            subscriptionPrice.setText(formatter.format(billing.getSubscriptionPrice()));
        }

        listSize.setText(billing.getListSize());
        paymentPlan.setText(billing.getPaymentPlan());
        renewalDate.setText(billing.getRenewalDate());

        // A null method leaves the text unchanged, as does any value not listed below, since the
        // switch has no default.
        if (billing.getPaymentMethod() != null)
        {
            switch (billing.getPaymentMethod())
            {
                case CREDIT_CARD:
                    paymentMethod.setText(R.string.credit_card);
                    break;
                case PLATNOSCI_PL:
                    paymentMethod.setText(R.string.platnosci_pl);
                    break;
                case OUTSIDE_SYSTEM:
                    paymentMethod.setText(R.string.outside_system);
                    break;
                case DIRECT_DEBIT:
                    paymentMethod.setText(R.string.direct_debit);
                    break;
                case PAYPAL:
                    paymentMethod.setText(R.string.paypal);
                    break;
                case INSIDE_SYSTEM:
                    paymentMethod.setText(R.string.inside_system);
                    break;
            }
        }
    }

    private void showDialog(int textRes, String text)
    {
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_billing_page);
        // Back press and outside taps do not close it; the done button's dismiss is the exit.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent window background and full-width layout let the dialog layout's own
        // background show instead of the default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AppCompatTextView done = dialog.findViewById(R.id.done);
        AppCompatTextView disclaimer = dialog.findViewById(R.id.disclaimer);
        AppCompatTextView info = dialog.findViewById(R.id.info);

        // ListTagHandler receives tags that HtmlCompat does not handle itself; LinkMovementMethod
        // makes the resulting link spans respond to taps.
        disclaimer.setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT, null, new ListTagHandler()));
        disclaimer.setMovementMethod(LinkMovementMethod.getInstance());
        info.setText(textRes);
        done.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }
}
