/*
 * Receives request errors from the networking library and turns them into user feedback and crash
 * reports. Connection failures show a fixed toast. Other errors, unless they come from the login
 * method or are expired-credential 401s, show the server's message or a generic one, and are
 * recorded to Crashlytics with the request URL, body and response details. Handling is throttled
 * to once per second, and the static helpers classify errors by parsing the HTTP error body as
 * JSON.
 */
package com.melmeren.getresponse.connection.errors;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.kubatatami.judonetworking.Request;
import com.github.kubatatami.judonetworking.controllers.ProtocolController;
import com.github.kubatatami.judonetworking.controllers.json.base.JsonProtocolController;
import com.github.kubatatami.judonetworking.exceptions.ConnectionException;
import com.github.kubatatami.judonetworking.exceptions.HttpException;
import com.github.kubatatami.judonetworking.exceptions.JudoException;
import com.github.kubatatami.judonetworking.exceptions.ProtocolException;
import com.github.kubatatami.judonetworking.logs.ErrorLogger;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.HttpErrorBody;
import com.melmeren.getresponse.utils.android.ToastUtils;
import com.melmeren.getresponse.utils.android.ToastUtils_;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class MainRestErrorLogger implements ErrorLogger {

    public static final int API_ERROR_CODE_401 = 401;
    public static final int API_ERROR_CODE_SUBSCRIPTION_LIMIT_EXCEEDED = 1027;
    public static final int API_ERROR_CODE_EXPIRED_REFRESH_TOKEN = 1014;
    /**
     * Shared by all instances and used only to read HttpErrorBody from a failed response.
     */
    private static ObjectMapper objectMapper = JsonProtocolController.getMapperInstance();
    /**
     * Time in milliseconds of the last handled error. It starts at zero, so the first error always
     * passes the throttle.
     */
    private long lastError;
    private ToastUtils toastUtils;
    protected Context context;
    private ProtocolController controller;
    private JudoException lastException;

    public MainRestErrorLogger(Context context, ProtocolController controller) {
        // Keeps the application context, although the toast helper below is built from the context
        // that was passed in.
        this.context = context.getApplicationContext();
        this.controller = controller;
        this.toastUtils = ToastUtils_.getInstance_(context);
    }

    public static boolean isConnectionException(JudoException ex) {
        // An HttpException also counts as a ConnectionException here, so it is excluded
        // explicitly. Only failures without an HTTP response qualify.
        return ex instanceof ConnectionException && !(ex instanceof HttpException);
    }

    public static boolean isWrongCredentialsException(JudoException ex, HttpErrorBody errorBody) {
        // True only for HTTP 401 whose parsed body code equals the expired-refresh-token code. A
        // missing body or missing code gives false.
        return (ex instanceof HttpException && ((HttpException) ex).getCode() == API_ERROR_CODE_401
                && errorBody != null && errorBody.getCode() != null
                && errorBody.getCode().equals(API_ERROR_CODE_EXPIRED_REFRESH_TOKEN));
    }

    public static String getErrorLabel(JudoException ex) {
        HttpErrorBody errorBody = parseErrorBody(ex);
        if (isConnectionException(ex)) {
            return "connectionProblem";
        } else if (isWrongCredentialsException(ex, errorBody)) {
            return "wrongCredentials";
        } else {
            return "apiIssue";
        }
    }

    public static HttpErrorBody parseErrorBody(JudoException ex) {
        if (ex instanceof HttpException && ((HttpException) ex).getBody() != null) {
            try {
                // Any body that cannot be parsed is logged and treated as having no error body.
                return objectMapper.readValue(((HttpException) ex).getBody(), HttpErrorBody.class);
            } catch (IOException e) {
                Log.e("RestController", "Error parsing error body", e);
            }
        }
        return null;
    }

    @Override
    public void onError(JudoException exception, Request request) {
        exception.printStackTrace();
        handleError(exception, request);
        // Stored after handling, so while handleError runs, getLastException still returns the
        // previous error.
        lastException = exception;
    }

    private void handleError(JudoException ex, Request request) {
        // Errors arriving within 1000 ms of the last handled one are dropped entirely, including
        // their Crashlytics logging. Dropped errors do not move the window forward.
        if (System.currentTimeMillis() - lastError > 1000) {
            HttpErrorBody errorBody = parseErrorBody(ex);
            if (isConnectionException(ex)) {
                toastUtils.showError(R.string.connection_error);
            } else if (!isLoginMethod(request) && !isWrongCredentialsException(ex, errorBody)) {
                handleUnknownError(ex, request, errorBody);
            }
            lastError = System.currentTimeMillis();
        }

    }

    private void handleUnknownError(JudoException ex, Request request, HttpErrorBody errorBody) {
        logCrashlyticsApiFail(ex, request);
        if (errorBody != null && errorBody.getMessage() != null) {
            toastUtils.showError(errorBody.getMessage());
        } else {
            toastUtils.showError(R.string.unknown_error);
        }
    }

    private void logCrashlyticsApiFail(JudoException exception, Request request) {
        if (request != null) {
            // Rebuilds the request with an empty base URL to get the URL and body entity that are
            // attached as custom keys.
            ProtocolController.RequestInfo requestInfo = controller.createRequest("", request);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            FirebaseCrashlytics.getInstance().setCustomKey("request_url", requestInfo.url);
            try {
                if (requestInfo.entity != null) {
                    requestInfo.entity.writeTo(body);
                }
                String bodyString = new String(body.toByteArray());
                if (isLoginMethod(request)) {
//                  masks the password and client_id values of the login request
                    bodyString = bodyString.replaceAll("(password\":\").*?(\",\"client_id\":\").*?\"", "$1xxxx$2xxxx\"");
                }
                FirebaseCrashlytics.getInstance().setCustomKey("request_body", bodyString);
            } catch (IOException e) {
                Log.e("RestController", "Error adding request body to Fabric", e);
            }
            // Response keys are added only for protocol errors, which carry a response code. All
            // keys are set before recordException so they attach to this report.
            if (exception instanceof ProtocolException) {
                FirebaseCrashlytics.getInstance().setCustomKey("response_message", exception.getMessage());
                FirebaseCrashlytics.getInstance().setCustomKey("response_code", ((ProtocolException) exception).getCode());
            }
        }

//        Log exception to Crashlytics
        if (exception instanceof HttpException) {
            // Wrapping 500 and 400 responses in their own subclasses keeps them apart in
            // Crashlytics. Other codes are recorded as they are.
            if (((HttpException) exception).getCode() == 500) {
                exception = new Http500Exception((HttpException) exception);
            } else if (((HttpException) exception).getCode() == 400) {
                exception = new Http400Exception((HttpException) exception);
            }
        }
        FirebaseCrashlytics.getInstance().recordException(exception);
    }

    private boolean isLoginMethod(Request request) {
        return 14 == request.getMethodId();
    }

    public JudoException getLastException() {
        return lastException;
    }

    //    Allows to distinguish these exceptions in Crashlytics.
    private static class Http500Exception extends HttpException {
        Http500Exception(HttpException ex) {
            super(ex.getMessage(), ex.getBody(), ex.getCode());
        }
    }

    //    Allows to distinguish these exceptions in Crashlytics.
    private static class Http400Exception extends HttpException {
        Http400Exception(HttpException ex) {
            super(ex.getMessage(), ex.getBody(), ex.getCode());
        }
    }
}
