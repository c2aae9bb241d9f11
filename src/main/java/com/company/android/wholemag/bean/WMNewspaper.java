package com.company.android.wholemag.bean;

/**
 * 报刊（期刊、新闻、书签共用）
 */
public class WMNewspaper {

	private String newspaperID;

	private String newspaperName;

	private Long newspaperOfficeID;

	private String newspaperOfficeName;

	private long paperID;

	private String title;

	private String newsTitle;

	private String articleID;

	private String type;

	private String postdate;

	private String thumbnail;

	private String preview;

	private String plateURL;

	private String description;

	private String comments;

	private String score;

	private String number;

	private String isRound;

	private int index;

	private int pageNumber;

	private Integer download;

	private Integer read;

	private Integer order;

	//书签的页码和文章位置
	private int paperPage;

	private int position;

	public String getNewspaperID() {
		return newspaperID;
	}

	public void setNewspaperID(String newspaperID) {
		this.newspaperID = newspaperID;
	}

	public String getNewspaperName() {
		return newspaperName;
	}

	public void setNewspaperName(String newspaperName) {
		this.newspaperName = newspaperName;
	}

	public void setNewspaperOfficeID(Long newspaperOfficeID) {
		this.newspaperOfficeID = newspaperOfficeID;
	}

	public void setNewspaperOfficeName(String newspaperOfficeName) {
		this.newspaperOfficeName = newspaperOfficeName;
	}

	public void setPaperID(long paperID) {
		this.paperID = paperID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getArticleID() {
		return articleID;
	}

	public void setArticleID(String articleID) {
		this.articleID = articleID;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPostdate() {
		return postdate;
	}

	public void setPostdate(String postdate) {
		this.postdate = postdate;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getPreview() {
		return preview;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	public String getPlateURL() {
		return plateURL;
	}

	public void setPlateURL(String plateURL) {
		this.plateURL = plateURL;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setIsRound(String isRound) {
		this.isRound = isRound;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public void setDownload(Integer download) {
		this.download = download;
	}

	public void setRead(Integer read) {
		this.read = read;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public int getPaperPage() {
		return paperPage;
	}

	public void setPaperPage(int paperPage) {
		this.paperPage = paperPage;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
