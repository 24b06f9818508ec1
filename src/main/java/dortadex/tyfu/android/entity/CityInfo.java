/*
 * Plain holder for a city entry with a name, id, type id and level, where equals compares by id
 * alone and the printed form is the name.
 */
package dortadex.tyfu.android.entity;

public class CityInfo {
	private String name;
	private String sortLetters;
	private int id;
	private int fTypeId;
	private int ilevel;

	public CityInfo(String name) {
		super();
		this.name = name;
	}

	public CityInfo() {
		super();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Deprecated
	public String getSortLetters() {
		return sortLetters;
	}

	@Deprecated
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getF_Type_Id() {
		return fTypeId;
	}

	public void setF_Type_Id(int f_Type_Id) {
		this.fTypeId = f_Type_Id;
	}

	public int getIlevel() {
		return ilevel;
	}

	public void setIlevel(int ilevel) {
		this.ilevel = ilevel;
	}

	@Override
	public String toString() {
		// Falls back to Object's toString when no name is set.
		return name == null ? super.toString() : name;
	}

	/**
	 * Two CityInfo objects with the same id are equal even when their names differ, e.g. ids 5 and
	 * 5 give true; a non-CityInfo argument falls back to identity comparison, and null gives
	 * false.
	 */
	@Override
	public boolean equals(Object o) {

		boolean res = false;

		if (o != null) {

			if (o instanceof CityInfo) {

				res = ((CityInfo) o).getId() == this.id;

			} else {
				res = super.equals(o);
			}
		}

		return res;
	}
}
