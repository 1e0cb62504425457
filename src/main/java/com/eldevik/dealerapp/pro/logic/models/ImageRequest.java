/*
 * Bundles the state of one image load: the source URI and URLs, the target ImageView, the cache
 * key, the resulting bitmap, and the two AsyncTasks that load and then scale the image. Callers
 * attach the tasks and poll isComplete or isPending to learn whether the request is done.
 */
package com.eldevik.dealerapp.pro.logic.models;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;


public final class ImageRequest
{
    private Uri uri;
    private Bitmap bitmap;
    private ImageView target;
    private String cacheKey;
    private String url;
    /**
     * Both tasks are held only so their status can be read; nothing here starts or cancels them.
     */
    private AsyncTask loadTask;
    private AsyncTask scaleTask;
    private String thumbnailUrl;
    private String fallbackUrl;
    
    public final void setLoadTask(AsyncTask task)
    {
        loadTask = task;
    }
    
    public final void setScaleTask(AsyncTask task)
    {
        this.scaleTask = task;
    }
    
    public final boolean isComplete()
    {
        // Both tasks must be set before this is called. The result is true only when each has
        // reached FINISHED.
        return (this.loadTask.getStatus() == AsyncTask.Status.FINISHED) &&
            (this.scaleTask.getStatus() == AsyncTask.Status.FINISHED);
    }
    
    /**
     * True until the scale task has finished, its onPostExecute included. A request is still
     * pending inside its own onPostExecute, so a check made from there leaves its own request out.
     */
    public final boolean isPending()
    {
        return this.scaleTask == null || this.scaleTask.getStatus() != AsyncTask.Status.FINISHED;
    }
    
    public final void setUrl(String url)
    {
        this.url = url;
    }
    
    public final String getUrl()
    {
        return url;
    }
    
    public final void setThumbnailUrl(String tn)
    {
        this.thumbnailUrl = tn;
    }
    
    public final String getThumbnailUrl()
    {
        return thumbnailUrl;
    }
    
    public final void setCacheKey(String key)
    {
        cacheKey = key;
    }
    
    public final ImageView getTarget()
    {
        return target;
    }
    
    public final void setFallbackUrl(String url)
    {
        this.fallbackUrl = url;
    }
    
    public final void setTarget(ImageView target)
    {
        this.target = target;
    }
    
    public final Bitmap getBitmap()
    {
        return bitmap;
    }
    
    public final void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }
    
    public final Uri getUri()
    {
        return uri;
    }
    
    public final void setUri(Uri uri)
    {
        this.uri = uri;
    }
    
    public final String getCacheKey()
    {
        return cacheKey;
    }
    
    public final String getFallbackUrl()
    {
        return fallbackUrl;
    }
    
    public final boolean hasUri()
    {
        // These two checks let callers branch on whether a URI or a decoded bitmap is present
        // without reading it.
        return this.uri != null;
    }

    public final boolean hasBitmap()
    {
        return this.bitmap != null;
    }
}
