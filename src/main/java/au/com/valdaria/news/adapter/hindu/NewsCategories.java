/*
 * Fixed set of news section labels. Each constant carries the human-readable name that getName
 * returns, and TheHinduAdapter passes some of these names as the categories an item may carry to
 * be accepted into top news.
 */
package au.com.valdaria.news.adapter.hindu;

public enum NewsCategories {

	NATIONAL("National"), OTHER_STATES("Other States"), SCIENCE("Science"), TECHNOLOGY("Technology"), WORLD("World"), SOUTH_ASIA(
			"South Asia"), ECONOMY("Economy"), INDUSRTRY("Industry"), METRO_PLUS("Metroplus"), POLICY_AND_ISSUES(
			"Policy & Issues"), REVIEWS("Reviews"), SUNDAY_MAG("Sunday Magazine"), CINEMA_PLUS("Cinema Plus"), FOOD(
			"Food"), HEALTH("Health"), EDUCATION_PLUS("Education Plus"), COLLEGES("Colleges"), SCHOOLS("Schools"), SOCIETY(
			"Society"), COLUMNS("Columns"), RACES("Races"), TENNIS("Tennis"), MOTOR_SPORT("Motorsport"), SPORT("Sport"), OTHER_SPORTS(
			"Other Sports"), FOOTBALL("Football"), OPEN_ED("Op-Ed"), OPEN_PAGE("Open Page"), LEAD("Lead"), DOWNTOWN(
			"Downtown"), CRICKET("Cricket"), BOOKS("Books"), MUSIC("Music"), DANCE("Dance"), AUTHORS("Authors"),

	/**
	 * City sections; the labels, not the constant names, are what getName returns.
	 */
	CITY_BANGLORE("Bangalore"), CITY_MANGLORE("Mangalore"), CITY_KOZHIKODE("Kozhikode"), CITY_VISAKHAPATNAM(
			"Visakhapatnam"), CITY_THIRUVANANTHAPURAM("Thiruvananthapuram"), CITY_VIJAYAWADA("Vijayawada"), CITY_DELHI(
			"Delhi"), CITY_COIMBATORE("Coimbatore"), CITY_HYDRABAD("Hyderabad"), CITY_MADURAI("Madurai"), CITY_TIRUCHIRAPALLI(
			"Tiruchirapalli"), CITY_CHENNAI("Chennai"), CITY_KOCHI("Kochi"),

	/**
	 * State sections, kept as a separate group from the cities.
	 */
	STATE_ANDHRA_PRADESH("Andhra Pradesh"), STATE_TAMIL_NADU("Tamil Nadu"), STATE_KERALA("Kerala"), STATE_KARNATAKA(
			"Karnataka"),

	CAREERS("Careers"), THE_YIN_THING("The Yin Thing");

	private String name;

	private NewsCategories(String name) {
		this.name = name;
	}

	/**
	 * Returns the label given to the constructor, e.g. INDUSRTRY gives Industry.
	 */
	public String getName() {
		return name;
	}
}
