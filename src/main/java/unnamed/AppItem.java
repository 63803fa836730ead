package unnamed;

/**
 * One entry of the app list: its name, logo URL, rating as text and link.
 */
public class AppItem
{
	String name, logoUrl, rating, link;

	public AppItem(String name, String logoUrl, String rating, String link)
	{
		this.name = name;
		this.logoUrl = logoUrl;
		this.rating = rating;
		this.link = link;
	}

	public String getName()
	{
		return name;
	}

	public String getLogoUrl()
	{
		return logoUrl;
	}

	public String getRating()
	{
		return rating;
	}

	public String getLink()
	{
		return link;
	}
}
