/*
 * In-memory record of one protected block or block pair, holding its numeric code, creator, unlock
 * state and lock-out counters. The static map locationsWithPossessions is the shared lookup from
 * block location to record, and ProtectedPossessions fills and empties it. A two-block possession
 * is stored under both of its locations as the same object, so a change made through either key is
 * seen through the other.
 */
package de.alraren.possessionProtect.classes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;

public class Possession {
	
	/**
	 * Keys match only Locations equal in world, coordinates, yaw and pitch, so lookups must use
	 * the same kind of block location that was stored.
	 */
	public static HashMap<Location, Possession> locationsWithPossessions = new HashMap<Location, Possession>();
	
	private int id;
	private int code;
	private UUID creator;
	private Location location;
	private Location location2;
	private long blocked;
	private int failedUnlocks;
	/**
	 * Players who entered the right code; cleared whenever the code changes. Additions are not
	 * checked, so a UUID can appear more than once, and removeFromUnlocked drops one occurrence.
	 */
	private List<UUID> hasUnlocked = new ArrayList<UUID>();
	private UUID lastCodeChanger;
	private long lastCodeChange;
	/**
	 * Numeric block type id, as returned by getTypeId when the possession was saved.
	 */
	private int material;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public UUID getCreator() {
		return creator;
	}
	public void setCreator(UUID creator) {
		this.creator = creator;
	}
	public Location getLocation() {
		return location;
	}
	public void setLocation(Location location) {
		this.location = location;
	}
	public long getBlocked() {
		return blocked;
	}
	public void setBlocked(long blocked) {
		this.blocked = blocked;
	}
	public int getFailedUnlocks() {
		return failedUnlocks;
	}
	public void setFailedUnlocks(int failedUnlocks) {
		this.failedUnlocks = failedUnlocks;
	}
	public void addToUnlocked(UUID player){
		hasUnlocked.add(player);
	}
	public void removeFromUnlocked(UUID player){
		hasUnlocked.remove(player);
	}
	public boolean hasUnlocked(UUID player){
		if (hasUnlocked.contains(player)) return true;
		else return false;
	}
	/**
	 * Returns the live list, not a copy, so changes to it affect this record.
	 */
	public List<UUID> getHasUnlocked(){
		return hasUnlocked;
	}
	public UUID getLastCodeChanger() {
		return lastCodeChanger;
	}
	public void setLastCodeChanger(UUID lastCodeChanger) {
		this.lastCodeChanger = lastCodeChanger;
	}
	public void clearUnlockers() {
		hasUnlocked.clear();
	}
	public long getLastCodeChange() {
		return lastCodeChange;
	}
	public void setLastCodeChange(long lastCodeChange) {
		this.lastCodeChange = lastCodeChange;
	}
	public int getMaterial() {
		return material;
	}
	public void setMaterial(int material) {
		this.material = material;
	}
	public Location getLocation2() {
		return location2;
	}
	public void setLocation2(Location location2) {
		this.location2 = location2;
	}
	
	
}
