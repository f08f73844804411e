/*
 * Declares calls that list image resources and upload image files as multipart posts. Unlike most
 * sibling interfaces, it carries no API-key annotation.
 */
package com.melmeren.getresponse.api.rest.actions;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.annotations.LocalCache;
import com.github.kubatatami.judonetworking.annotations.RejectOnMonkeyTest;
import com.github.kubatatami.judonetworking.annotations.RequestMethod;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController.MultipartDataPost;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController.Post;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController.Rest;
import com.melmeren.getresponse.api.rest.models.Image;

import java.io.File;
import java.util.List;

public interface MultimediaRestApi {
    @RequestMethod(id = 13)
    @LocalCache
    @Rest("multimedia")
    AsyncResult multimedia(Callback<List<Image>> handler);

    /**
     * Sends the file as the multipart part named file1; both uploading calls are marked to be
     * rejected under monkey testing.
     */
    @RejectOnMonkeyTest
    @RequestMethod()
    @MultipartDataPost
    @Rest("multimedia")
    AsyncResult addMultimedia(@Post("file1") File file, Callback<Image> handler);

    /**
     * Posts the file with newsletterId, src and data_src parts to the workingcopy path; imgSrc
     * maps to src and originalImgSrc to data_src.
     */
    @RejectOnMonkeyTest
    @RequestMethod()
    @MultipartDataPost
    @Rest("multimedia/workingcopy")
    AsyncResult resize(@Post("file1") File file, @Post("newsletterId") String newsletterId, @Post("src") String imgSrc, @Post("data_src") String originalImgSrc, Callback<Image> handler);
}
