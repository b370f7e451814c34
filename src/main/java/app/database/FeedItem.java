/*
 * Holds one inbox message built once from fourteen values and read through getters; nothing
 * changes it afterwards. id, messageType and senderId are ints, and every other value is text kept
 * exactly as passed.
 */
package app.database;

/**
 * A notificationdetail row (an inbox message), in the order LocalStore.getAllNotifications reads it.
 */
public class FeedItem
{
	private int id;
	private int messageType;
	private String infoType;
	private String senderType;
	private int senderId;
	private String message;
	private String imagePath;
	private String url;
	private String videoPath;
	private String gifPath;
	private String location;
	private String sendTime;
	private String receivedAt;
	private String readStatus;

	/**
	 * Values are assigned in parameter order with no checks; a null path or link stays null and a
	 * getter returns it as null.
	 */
	public FeedItem(int id, int messageType, String infoType, String senderType, int senderId, String message, String imagePath, String url, String videoPath, String gifPath, String location, String sendTime, String receivedAt, String readStatus)
	{
		this.id = id;
		this.messageType = messageType;
		this.infoType = infoType;
		this.senderType = senderType;
		this.senderId = senderId;
		this.message = message;
		this.imagePath = imagePath;
		this.url = url;
		this.videoPath = videoPath;
		this.gifPath = gifPath;
		this.location = location;
		this.sendTime = sendTime;
		this.receivedAt = receivedAt;
		this.readStatus = readStatus;
	}

	public int getId()
	{
		return id;
	}

	/**
	 * messageType is an int code and infoType a separate text field; only messageType has a
	 * getter.
	 */
	public int getMessageType()
	{
		return messageType;
	}

	public String getSenderType()
	{
		return senderType;
	}

	public String getMessage()
	{
		return message;
	}

	public String getImagePath()
	{
		return imagePath;
	}

	public String getUrl()
	{
		return url;
	}

	public String getVideoPath()
	{
		return videoPath;
	}

	public String getGifPath()
	{
		return gifPath;
	}

	public String getLocation()
	{
		return location;
	}

	/**
	 * sendTime is the stored text, not a parsed date; receivedAt and readStatus are kept but have
	 * no getter.
	 */
	public String getSendTime()
	{
		return sendTime;
	}
}
