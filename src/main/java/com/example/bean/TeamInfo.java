/*
 * Holds one team member as strings: name, position, intro, image and a link URL, with getGet and
 * setGet accessors for the first four.
 */
package com.example.bean;

/**
 * 针对项目中获取的 团队成员信息
 * 
 */
public class TeamInfo {
	private String getName;
	private String GetPosition;
	private String getIntro;
	private String getImage;
	private String url;

	public String getGetName() {
		return getName;
	}

	public void setGetName(String getName) {
		this.getName = getName;
	}

	public String getGetPosition() {
		return GetPosition;
	}

	public void setGetPosition(String getPosition) {
		// The field is the capitalised GetPosition, so plain assignment works, because the
		// parameter getPosition differs from it in case.
		GetPosition = getPosition;
	}

	public String getGetIntro() {
		return getIntro;
	}

	public void setGetIntro(String getIntro) {
		this.getIntro = getIntro;
	}

	public String getGetImage() {
		return getImage;
	}

	public void setGetImage(String getImage) {
		this.getImage = getImage;
	}

	public TeamInfo() {

	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Fills name, position, intro and image. The url field stays null until setUrl is called.
	 */
	public TeamInfo(String getName, String GetPosition, String getIntro,
			String getImage) {

		this.getName = getName;
		this.GetPosition = GetPosition;
		this.getIntro = getIntro;
		this.getImage = getImage;
	}

}
