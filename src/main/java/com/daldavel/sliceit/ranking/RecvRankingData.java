/*
 * Holds one ranking row as strings, each preset to empty.
 */
package com.daldavel.sliceit.ranking;

public class RecvRankingData
{
	public String rank = "";
	public String nickname = "";
	public String score = "";
	public String stages = "";
	public String country = "";

	RecvRankingData() {}
}
