// Stand-in for LicenseAdapter 1.x (net.yslibrary.licenseadapter): a RecyclerView adapter listing
// the entries (name, holder, license text); a tap opens the entry's link. Rows are built in code,
// so it needs no resources. Written from the app's callers.
package net.yslibrary.licenseadapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class LicenseAdapter extends RecyclerView.Adapter<LicenseAdapter.ViewHolder> {

    private final List<LicenseEntry> entries;

    public LicenseAdapter(List<LicenseEntry> entries) {
        this.entries = entries;
        for (int i = 0; i < entries.size(); i++) {
            int position = i;
            entries.get(i).onLicenseLoaded = () -> notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LicenseEntry entry = entries.get(position);
        holder.name.setText(entry.name);
        holder.author.setText(entry.author);
        holder.license.setText(entry.license);
        holder.license.setVisibility(entry.license == null ? TextView.GONE : TextView.VISIBLE);
        holder.itemView.setOnClickListener(v ->
                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entry.url))));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView author;
        final TextView license;

        ViewHolder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(LinearLayout.VERTICAL);
            int padding = Math.round(16 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            name = new TextView(parent.getContext());
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            name.setTypeface(Typeface.DEFAULT_BOLD);
            author = new TextView(parent.getContext());
            license = new TextView(parent.getContext());
            license.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            license.setPadding(0, padding / 2, 0, 0);
            row.addView(name);
            row.addView(author);
            row.addView(license);
        }
    }
}
