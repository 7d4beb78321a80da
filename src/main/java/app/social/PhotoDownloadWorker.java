/*
 * Background loop that drains PhotoManager's queue of photo cache items one at a time, fetching
 * each over HTTP and falling back to a request over the game connection. It never returns; when
 * the queue is empty it sleeps 10 ms and checks again.
 */
package app.social;

import vip.game.biggroup.GameBigOneScreen;
import vip.game.biggroup.ByteUtils;
import social.PhotoCacheItem;

public class PhotoDownloadWorker implements Runnable {
   @Override
   public void run() {
      while(true) {
         PhotoManager.getInstance().queue.size();
         if(PhotoManager.getInstance().queue.size() > 0) {
            PhotoCacheItem avatar = (PhotoCacheItem)PhotoManager.getInstance().queue.get(0);
            PhotoManager.getInstance().queue.remove(0);
            short[] dimension = PhotoManager.getDimensionByType(avatar.dimensionType);
            // Width and height from the type table are scaled by animationSpeed before use in the
            // URL and in the fallback request.
            dimension[0] = (short)(dimension[0] * GameBigOneScreen.animationSpeed);
            dimension[1] = (short)(dimension[1] * GameBigOneScreen.animationSpeed);

            boolean failed = false;
            try {
               String url = GameBigOneScreen.gameTitleText + String.format("?photo_node_id=%d&dimension_type=%d&width=%d&height=%d", new Object[]{Integer.valueOf(avatar.photoNodeId), Byte.valueOf(avatar.dimensionType), Short.valueOf(dimension[0]), Short.valueOf(dimension[1])});
               byte[] data = ByteUtils.getBytesFromURL(url);
               // Null or too-short data, a null result from updateCacheItem, or any exception
               // counts as a failure; exceptions also raise photoErrorCount.
               if (data != null && data.length > 13) {
                  if (PhotoManager.getInstance().updateCacheItem(data) == null) {
                     failed = true;
                  }
               } else {
                  failed = true;
               }
            } catch (Exception e) {
               GameBigOneScreen.photoErrorCount++;
               failed = true;
            }

            // Fall back to requesting the photo over the game connection
            if (failed) {
               GameBigOneScreen.connection.sendGetPhotoReq(avatar.photoNodeId, avatar.dimensionType, dimension[0], dimension[1]);
            }
         }

         try {
            Thread.sleep(10L);
         } catch (InterruptedException e) {}
      }

   }
}
