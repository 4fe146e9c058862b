/*
 * Holds one server image name, builds its full and thumbnail URLs from Config prefixes, and
 * carries the thumbnail-probe flags that ImagesRecyclerViewAdapter sets after loading.
 */
package com.melbevel.hebrew.main;

import com.melbevel.hebrew.data.Config;

public class ServerImageInfo {
	
	
	public String imageName;
	public boolean hasCheckedIfThumb;
	public boolean hasThumb;		// Only valid when hasCheckedIfThumb
	
	
	public ServerImageInfo(String imageName) {
		this.imageName = imageName;
	}
	
	public String getFullImageUri() {
		return Config.serverImageRootPath + imageName;
	}
	
	public String getThumbImageUri() {
		return Config.serverImageThumbPath + imageName;
	}
	
	

}
