package com.dorvevo.common.task;

import android.os.AsyncTask;

/**
 * Work done off the UI thread in doInBackground, with the result handed to onPostExecute.
 */
public abstract class BackgroundTask extends AsyncTask<Object, Object, Object> {
}
