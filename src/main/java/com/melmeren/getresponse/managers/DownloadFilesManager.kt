/*
 * Downloads a URL into the public Downloads directory and exposes files there through a
 * FileProvider content URI. download runs the request on the io scheduler and streams the body
 * through ProgressSource into the file. Percent progress, completion or error are delivered on the
 * main thread.
 */
package com.melmeren.getresponse.managers

import android.content.Context
import android.net.Uri
import android.os.Environment

import androidx.core.content.FileProvider

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody

import okio.Buffer
import okio.ForwardingSource
import okio.Okio
import okio.Source

class DownloadFilesManager(
        private val context: Context,
        private val okHttpClient: OkHttpClient
) {

    companion object {

        private val DIR_DOWNLOAD = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    }

    /**
     * Points at the same location that download writes to. It uses the authority packageName plus
     * ".file_provider", which must match a provider declared for the app.
     */
    fun createUri(fileName: String): Uri = FileProvider.getUriForFile(
        context,
        context.applicationContext.packageName + ".file_provider",
        File(DIR_DOWNLOAD, fileName)
    )

    fun download(url: String, fileName: String) = Observable.create<Int> {
        try {
            val outputFile = File(DIR_DOWNLOAD, fileName)
            val request = Request.Builder()
                    .get()
                    .url(url)
                    .build()

            val response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request))
            val body = response.body()

            // A failed status or a missing body ends the stream with a bare IOException, and
            // nothing is written.
            if (!response.isSuccessful || body == null) {
                body?.close()
                // tryOnError does not raise into the global error handler when the subscriber is
                // already disposed.
                it.tryOnError(IOException())
                return@create
            }

            val source = ProgressSource(body.contentLength(), it, body, body.source())
            // Closing the ProgressSource also closes the forwarded body source.
            source.use {
                Okio.buffer(Okio.sink(outputFile)).use {
                    it.writeAll(source)
                }
            }

            it.onComplete()
        } catch (e: Throwable) {
            it.tryOnError(e)
        }
    }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    // Emits download progress in percent while the body is being read
    private class ProgressSource(
            private val length: Long,
            private val emitter: ObservableEmitter<Int>,
            private val body: ResponseBody,
            source: Source
    ) : ForwardingSource(source) {

        var totalBytesRead: Long = 0

        override fun read(sink: Buffer, byteCount: Long): Long {
            val bytesRead = super.read(sink, byteCount)

            // The end-of-stream read returns -1, which must not reduce the running total.
            totalBytesRead += if (bytesRead != -1L) bytesRead else 0L

            // An unknown length of -1, or a length of zero, emits no progress. Otherwise, for
            // example, 512 of 2048 bytes read gives 25.
            if (length > 0) {
                val progress = 100F * (totalBytesRead / length.toFloat())
                emitter.onNext(progress.toInt())
            }

            return bytesRead
        }
    }
}
