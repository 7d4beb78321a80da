/*
 * Background worker that downloads the images queued in ImageCache. It takes the head of
 * pendingUrls, fetches and decodes it, and stores the sprite under the same URL. It polls every
 * 100 ms while work remains and every second when the queue is empty.
 */
package app.gamelist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import n.a.h.j_2;

public class ImageLoaderThread extends
		Thread {
	
	// thoi gian sleep dua vao tinh trang cua queue.
	int sleepInterval = 100;

	public Bitmap getBitmapFromURL(String url) {
		Bitmap img = null;
		
		try {
			// check kich thuoc anh
			URL aURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
			InputStream is = conn.getInputStream();
			BitmapFactory.Options p = new BitmapFactory.Options();
			p.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, p);
			// The first pass reads only the dimensions. The sample size is the longer side divided
			// by 100, so a 400x250 image gets 4 and decodes to about 100 pixels; BitmapFactory
			// treats values below 1 as 1.
			p.inSampleSize = Boolean.valueOf((p.outHeight >= p.outWidth)).booleanValue() ? p.outHeight / 100 : p.outWidth / 100;
		    p.inJustDecodeBounds = false;
		    is.close();
			
			// The bounds pass used up the first stream, so a second connection is opened for the
			// real decode.
			conn = (HttpURLConnection) aURL.openConnection();
			is = conn.getInputStream();

			img = BitmapFactory.decodeStream(is, new Rect(0, 0, p.outWidth, p.outHeight),
					p);
			is.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			img = null;
		}
		return img;
	}

	@Override
	public void run() {
		for (;;) {
			if (ImageCache.getInstance().pendingUrls.size() > 0) {
				try {
					String imageURL = (String) ImageCache.getInstance().pendingUrls
							.get(0);
					Bitmap bitmap = getBitmapFromURL(imageURL);

					j_2 sprite = j_2.sprite(bitmap, null);
					// them vao bo nho dem
					ImageCache.getInstance().images.put(imageURL, sprite);

					// The URL is removed only after the put, so if an exception is thrown it stays
					// at the head and is fetched again on the next pass.
					ImageCache.getInstance().pendingUrls.remove(imageURL);
					sleepInterval = 100;

				} catch (Exception e) {
					// catch va sleep
					sleepInterval = 100;
				}
			} else { // == 0 phan tu, cho 1s
				sleepInterval = 1000;
			}
			// sleep
			try {
				Thread.sleep(sleepInterval);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}
}
