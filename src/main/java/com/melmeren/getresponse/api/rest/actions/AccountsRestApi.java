package com.melmeren.getresponse.api.rest.actions;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.annotations.ApiKeyRequired;
import com.github.kubatatami.judonetworking.annotations.RequestMethod;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController.Rest;
import com.melmeren.getresponse.api.rest.models.account.Account;
import com.melmeren.getresponse.api.rest.models.account.AccountLegal;
import com.melmeren.getresponse.api.rest.models.account.AccountLimits;
import com.melmeren.getresponse.api.rest.models.account.AccountPackage;
import com.melmeren.getresponse.api.rest.models.account.Billing;
import com.melmeren.getresponse.api.rest.models.account.Parents;
import com.melmeren.getresponse.api.rest.models.account.Permissions;

import io.reactivex.Single;

/**
 * <h2>Accounts</h2>
 *
 */
@ApiKeyRequired
public interface AccountsRestApi {

    /**
     * Returns details of your account.
     */
    @RequestMethod
    @Rest("accounts")
    public Single<Account> account();

    /**
     * Returns legal document details.
     */
    @RequestMethod
    @Rest("accounts/legal")
    public Single<AccountLegal> accountLegal();

    /**
     * Returns active package details.
     */
    @RequestMethod
    @Rest("accounts/package")
    public Single<AccountPackage> accountPackage();

    /**
     * Returns billing details.
     */
    @RequestMethod
    @Rest("accounts/billing")
    public Single<Billing> billing();

    /**
     * Returns the API call limits currently applied to your account.
     */
    @RequestMethod
    @Rest("accounts/limits")
    public AsyncResult limits(Callback<AccountLimits> result);

    /**
     * Returns the API call limits currently applied to your account.
     */
    @RequestMethod
    @Rest("accounts/limits")
    public Single<AccountLimits> limits();

    /**
     * Returns subaccounts details and their permissions.
     */
    @RequestMethod
    @Rest("accounts/parents")
    public Single<Parents> parents();

    /**
     * Returns permissions at account level at the moment.
     */
    @RequestMethod
    @Rest("accounts/permissions")
    public Single<Permissions> permissions();
}
