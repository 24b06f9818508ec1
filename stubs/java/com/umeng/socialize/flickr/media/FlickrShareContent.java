// Stand-in for the umeng share SDK's FlickrShareContent (not served by any registry): content the Flickr platform unwraps.
package com.umeng.socialize.flickr.media;

import com.umeng.socialize.media.SimpleShareContent;

public class FlickrShareContent extends SimpleShareContent {
}
