/*
 * Static one-call wrappers around Android platform APIs that share no state and need no call
 * order: they set a bitmap decode color space, build a content-URI job trigger, and create a
 * tracing config builder and a WebMessage.
 */
package androidx.work.impl.utils

import android.app.job.JobInfo
import android.graphics.BitmapFactory
import android.graphics.ColorSpace
import android.net.Uri
import android.webkit.TracingConfig
import android.webkit.WebMessage
import android.webkit.WebMessagePort

object `NetworkApi23$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    fun m(
        options: BitmapFactory.Options,
        inPreferredColorSpace: ColorSpace?
    ) {
        options.inPreferredColorSpace = inPreferredColorSpace
    }

    @JvmStatic
    fun m(
        uri: Uri?,
        i: Int
    ): JobInfo.TriggerContentUri {
        // A null uri throws NullPointerException here, before the trigger is built.
        return JobInfo.TriggerContentUri(uri!!, i)
    }

    @JvmStatic
    fun m(): TracingConfig.Builder {
        return TracingConfig.Builder()
    }

    @JvmStatic
    fun m(
        s: String?,
        ports: Array<WebMessagePort?>?
    ): WebMessage {
        return WebMessage(s, ports)
    }

    @JvmStatic
    fun m_3() {
    }

    @JvmStatic
    fun `m$1`() {
    }
}
