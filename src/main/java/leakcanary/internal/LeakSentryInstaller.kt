/*
 * A ContentProvider whose onCreate runs when the app process starts, before Application.onCreate,
 * and uses that moment to run setup code. It serves no data: every query, type, insert, delete and
 * update call returns null or 0.
 */
package leakcanary.internal

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.database.Cursor

internal class LeakSentryInstaller : ContentProvider() {

    override fun onCreate(): Boolean {
        // First passes the result of f() to e.a_2.b.a, and then hands the Application to k.g.a.
        // Returning true reports that the provider loaded.
        e.a_2.b.a(f())
        val application = context!!.applicationContext as Application
        k.g.a(application)
        return true
    }

    /**
     * No data is exposed, so each operation returns null or zero rows.
     */
    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(
        uri: Uri,
        values: ContentValues?
    ): Uri? = null

    override fun delete(
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int = 0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int = 0
}
