/*
 * Builds a javascript: URL that a web view can load to hook every video element of the current
 * page, so that any of three full-screen events calls window.onClick.fullscreen().
 */
package com.example.view;

/**
 * Script injected into the teaching-video pages once they have loaded: it tells the page's
 * "onClick" JavaScript interface (fullscreen()) when a video of the page goes full screen.
 */
public class TagUtils {

	public static String getJs(String url) {
		return "javascript:(function(){"
				+ "var videos=document.getElementsByTagName('video');"
				+ "for(var i=0;i<videos.length;i++){"
				+ "var v=videos[i];"
				+ "if(v.getAttribute('data-fs-hooked')){continue;}"
				+ "v.setAttribute('data-fs-hooked','1');"
				+ "v.addEventListener('webkitbeginfullscreen',function(){window.onClick.fullscreen();},false);"
				+ "v.addEventListener('webkitfullscreenchange',function(){window.onClick.fullscreen();},false);"
				+ "v.addEventListener('fullscreenchange',function(){window.onClick.fullscreen();},false);"
				+ "}"
				+ "})()";
	}
}
