package unnamed;

/**
 * One raw contact: its id, contact id, name, phone number and deleted mark ("yes" or "no").
 */
public class ContactItem
{
	String id, contactId, name, phoneNumber, deleted;

	public ContactItem(String id, String contactId, String name, String phoneNumber, String deleted)
	{
		this.id = id;
		this.contactId = contactId;
		this.name = name;
		this.phoneNumber = phoneNumber;
		this.deleted = deleted;
	}

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}
}
