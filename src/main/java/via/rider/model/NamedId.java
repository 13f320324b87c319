/*
 * Serializable pair of a numeric id and a name, both set in the constructor and only read
 * afterwards, since there are no setters.
 */
package via.rider.model;

import java.io.Serializable;

/**
 * generic id wrapper for other objects.
 */
public class NamedId implements Serializable {

	private long id;

	private String name;

	public NamedId(long id, String name) {
		this.id =id ;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public long getId() {
		return id;
	}

}
