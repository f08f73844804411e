/*
 * OkHttp interceptor that adds an X-DOMAIN header and an X-PARENT-LOGIN header to outgoing
 * requests whenever the matching value is set. The values sit in mutable fields filled through the
 * setters. Each intercept call reads them, so a change applies to the requests made after it.
 */
package com.melmeren.getresponse.api.rest.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class GetResponseInterceptor implements Interceptor {

    public static final String X_DOMAIN_HEADER = "X-DOMAIN";

    public static final String X_PARENT_LOGIN_HEADER = "X-PARENT-LOGIN";

    protected String domain;

    protected String parentLogin;

    public GetResponseInterceptor() {
    }

    public void setDomain(String domain) {
        if (domain != null) {
            domain = domain.replace("www.", "");
            domain = domain.replace("http://", "");
            domain = domain.replace("https://", "");
        }
        this.domain = domain;
    }

    public void setParentLogin(String parentLogin) {
        this.parentLogin = parentLogin;
    }

    public String getParentLogin() {
        return parentLogin;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        // Null and empty values are skipped, so clearing either field stops its header from being
        // sent. addHeader appends, so any header of the same name already on the request is kept.
        if (domain != null && !domain.isEmpty()) {
            requestBuilder.addHeader(X_DOMAIN_HEADER, domain);
        }
        if (parentLogin != null && !parentLogin.isEmpty()) {
            requestBuilder.addHeader(X_PARENT_LOGIN_HEADER, parentLogin);
        }
        return chain.proceed(requestBuilder.build());
    }

}
