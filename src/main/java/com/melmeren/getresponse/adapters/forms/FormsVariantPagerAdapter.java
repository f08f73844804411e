/*
 * Pages through a form's variants, building one FormVariantFragment per variant from the form id
 * and that variant. getCount stays 0 until setForm supplies a form with a non-null variant list,
 * so getItem only runs once a form is set.
 */
package com.melmeren.getresponse.adapters.forms;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melmeren.getresponse.api.rest.models.Form;
import com.melmeren.getresponse.fragments.forms.details.FormVariantFragment_;

public class FormsVariantPagerAdapter extends FragmentPagerAdapter {

    private Form form;

    public FormsVariantPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public Form getForm() {
        return form;
    }

    public void setForm(Form form) {
        this.form = form;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int i) {
        return FormVariantFragment_.builder().formId(form.getId()).variant(form.getVariants().get(i)).build();

    }

    @Override
    public int getCount() {
        if (form == null || form.getVariants() == null) {
            return 0;
        } else {
            return form.getVariants().size();
        }

    }

    /**
     * With more than one page, each page takes 90% of the width so the next one shows at the edge.
     */
    @Override
    public float getPageWidth(int position) {
        return (getCount() > 1) ? 0.9f : 1f;
    }
}
