/*
 * Holds one user profile as ten text values, assigned once in the constructor and read through
 * getters only.
 */
package app.database;

/**
 * A userdetail row, in the order LocalStore.getAllUsers reads it.
 */
public class ProfileRecord
{
	private String phone;
	private String name;
	private String email;
	/**
	 * State and city each come as a display name and as an id, read through separate getters.
	 */
	private String stateName;
	private String cityName;
	private String dob;
	private String gender;
	private String occupation;
	private String cityId;
	private String stateId;

	/**
	 * Order is phone, name, email, the names, dob, gender, occupation, then cityId before stateId;
	 * all are Strings, so a misordered call still compiles.
	 */
	public ProfileRecord(String phone, String name, String email, String stateName, String cityName, String dob, String gender, String occupation, String cityId, String stateId)
	{
		this.phone = phone;
		this.name = name;
		this.email = email;
		this.stateName = stateName;
		this.cityName = cityName;
		this.dob = dob;
		this.gender = gender;
		this.occupation = occupation;
		this.cityId = cityId;
		this.stateId = stateId;
	}

	public String getPhone()
	{
		return phone;
	}

	public String getName()
	{
		return name;
	}

	public String getEmail()
	{
		return email;
	}

	public String getStateName()
	{
		return stateName;
	}

	public String getCityName()
	{
		return cityName;
	}

	public String getDob()
	{
		return dob;
	}

	/**
	 * occupation is stored but has no getter.
	 */
	public String getGender()
	{
		return gender;
	}

	public String getCityId()
	{
		return cityId;
	}

	public String getStateId()
	{
		return stateId;
	}
}
