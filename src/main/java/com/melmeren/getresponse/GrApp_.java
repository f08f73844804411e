package com.melmeren.getresponse;

import com.melmeren.getresponse.connection.BlogConnection_;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.managers.BlogManager_;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;

/**
 * The application class named in the manifest. It keeps the running instance for
 * getInstance() and fills GrApp's beans before GrApp.onCreate uses them.
 */
public final class GrApp_
    extends GrApp
{

    private static GrApp INSTANCE_;

    public static GrApp getInstance() {
        return INSTANCE_;
    }

    /**
     * Lets a test put its own application in place of the one the system created.
     */
    public static void setForTesting(GrApp application) {
        INSTANCE_ = application;
    }

    @Override
    public void onCreate() {
        // The instance is published first, so beans created in init_ can already reach it.
        INSTANCE_ = this;
        init_();
        super.onCreate();
    }

    private void init_() {
        connection = Connection_.getInstance_(this);
        blogConnection = BlogConnection_.getInstance_(this);
        blogManager = BlogManager_.getInstance_(this);
        dateTimeUtils = DateTimeUtils_.getInstance_(this);
        analyticsUtils = AnalyticsUtils_.getInstance_(this);
    }

}
