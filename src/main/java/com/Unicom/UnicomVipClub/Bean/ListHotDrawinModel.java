/*
 * Serializable group: a type name plus a list of HotDrawinModel items that starts empty rather
 * than null.
 */
package com.Unicom.UnicomVipClub.Bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListHotDrawinModel implements Serializable {

	public String wonderTypeName;
	public List<HotDrawinModel> Listwonder = new ArrayList<HotDrawinModel>();

}
