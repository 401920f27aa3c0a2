/* Stand-in for the Flurry SDK's AppCircle Offer (outside code that no registry serves):
 * a plain value a run or test builds and adds to AppCircle.offers. */
package com.flurry.android;

public class Offer {
	private final long id;
	private final String name;
	private final String url;
	private final int price;
	private final AdImage image;

	public Offer(long id, String name, String url, int price, AdImage image) {
		this.id = id;
		this.name = name;
		this.url = url;
		this.price = price;
		this.image = image;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public int getPrice() {
		return price;
	}

	public AdImage getImage() {
		return image;
	}

	@Override
	public String toString() {
		return "Offer[id=" + id + ",name=" + name + ",price=" + price + ",url=" + url + "]";
	}
}
