/*
 * Fifteen public int fields, module1 through module15, each 0 until written; there are no
 * accessors, and the class is not Serializable.
 */
package com.Unicom.UnicomVipClub.Bean;

public class ModuleMessageModel {
	public int module1;
	public int module2;
	public int module3;
	public int module4;
	public int module5;
	public int module6;
	public int module7;
	public int module8;
	public int module9;
	public int module10;
	public int module11;
	public int module12;
	public int module13;
	public int module14;
	public int module15;
}
