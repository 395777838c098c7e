/*
 * Background counter that adds one second to an elapsed time every second and sends the total to
 * the fragment's countdownView on the UI thread. It runs until the task is cancelled.
 */
package cn.dalvero.rent.fragment;

import android.os.AsyncTask;

  class MainHomeFragment$29 extends AsyncTask {
    final MainHomeFragment fragment;
    final long initialElapsed;

    MainHomeFragment$29(MainHomeFragment fragment, long paramLong) {
      this.fragment = fragment;
      this.initialElapsed = paramLong;
    }

    /**
     * A start value of zero or less begins at 0, while a start of 5000 publishes 6000, then 7000,
     * and so on. An interrupted sleep skips that tick's increment, and the loop then re-checks
     * isCancelled.
     */
    protected Void runTimer(Void[] paramVarArgs) {
      long l2 = 0L;
      if (this.initialElapsed > 0L)
        l2 = this.initialElapsed;
      // tick once per second until cancelled
      while (!isCancelled())
      {
        try
        {
          Thread.sleep(1000L);
          l2 += 1000L;
          if (fragment.countdownView != null)
            publishProgress(new Long[] { Long.valueOf(l2) });
        }
        catch (InterruptedException localInterruptedException)
        {
        }
      }
      return null;
    }

    /**
     * onProgressUpdate runs on the UI thread. countdownView is checked again here because
     * publishing and this call happen at different times.
     */
    protected void reportProgress(Long[] paramArrayOfLong)
    {
      super.onProgressUpdate(paramArrayOfLong);
      if (fragment.countdownView != null)
        fragment.countdownView.updateShow(paramArrayOfLong[0].longValue());
    }

    @Override
    protected Object doInBackground(Object[] paramArrayOfObject) {
        return runTimer((Void[])paramArrayOfObject);
    }

    @Override
    protected void onProgressUpdate(Object[] paramArrayOfObject) {
        reportProgress((Long[])paramArrayOfObject);
    }
  }
