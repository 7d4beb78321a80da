/*
 * Shared map of sprites by URL, plus a queue of URLs still to fetch. getInstance starts a single
 * ImageLoaderThread, which drains the queue into the map. Both collections are synchronized
 * wrappers because they are used from different threads.
 */
package app.gamelist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import n.a.h.j_2;

public class ImageCache {

	private static ImageCache instance;
	public Map images;
	public List pendingUrls;
	
	private ImageLoaderThread loader;
	
	
	public ImageCache(){
		images = Collections.synchronizedMap(new HashMap());
		pendingUrls = Collections.synchronizedList(new ArrayList());
	}

	public static ImageCache getInstance(){
		if (instance==null){
			instance = new ImageCache();
			instance.loader = new ImageLoaderThread();
			instance.loader.start();
		}
			
		return instance;
	}
	
	
	/**
	 * Returns the cached sprite for the URL, or queues the URL for loading.
	 */
	public j_2 getImage(String url){
		j_2 sprite = (j_2) images.get(url);
		// A URL already in the queue is not added again; callers get null until the loader stores
		// the sprite.
		if ((sprite == null)&&(!pendingUrls.contains(url))){ 
			pendingUrls.add(url);
		}
		return sprite;
	}
}
