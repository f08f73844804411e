/*
 * Declares the tag endpoints: tags can be listed through a Single or a Callback, and a new tag is
 * created by posting a Tag to the same tags path.
 */
package com.melmeren.getresponse.api.rest.actions;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.annotations.ApiKeyRequired;
import com.github.kubatatami.judonetworking.annotations.RejectOnMonkeyTest;
import com.github.kubatatami.judonetworking.annotations.RequestMethod;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.controllers.json.JsonRestController;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController;
import com.melmeren.getresponse.api.rest.models.Tag;

import io.reactivex.Single;

import java.util.List;

@ApiKeyRequired
public interface TagsRestApi {

    @RequestMethod
    @RawRestController.Rest("tags")
    Single<List<Tag>> tags();

    @RequestMethod
    @RawRestController.Rest("tags")
    AsyncResult tags(Callback<List<Tag>> callback);

    @RejectOnMonkeyTest
    @RequestMethod
    @JsonRestController.JsonPost(singleFlat = true)
    @RawRestController.Rest("tags")
    AsyncResult addTag(@RawRestController.Post Tag tag, Callback<Tag> callback);

}
