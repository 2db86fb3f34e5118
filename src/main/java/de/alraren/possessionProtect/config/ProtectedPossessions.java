/*
 * Stores possessions in protected-possessions.yml and keeps Possession.locationsWithPossessions in
 * step with that file. Each record lives under Possessions.poss<id> with keys W, X, Y, Z, C, M, CR
 * and LCC, plus X2, Y2 and Z2 in the same world for a two-block possession. load must run first to
 * open the file, and loadAllProtectedPossessions then fills the map. setCode, savePossession and
 * deletePossession change the file and the map together, and each writes the whole file after its
 * change.
 */
package de.alraren.possessionProtect.config;

import de.alraren.possessionProtect.PossessionProtectMain;
import de.alraren.possessionProtect.classes.Possession;
import de.alraren.possessionProtect.listeners.InventoryClickListener;

import java.io.File;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;

public class ProtectedPossessions {

	private static File file;
	private static YamlConfiguration cfg;
	
	
	public static void load(){
		file = new File(PossessionProtectMain.plugin.getDataFolder().getAbsolutePath(), "protected-possessions.yml");
		if (!file.exists()){
			try {
				file.createNewFile();
			} catch (Exception e) {
				System.err.println(PossessionProtectMain.prefix + " protected-possessions.yml could not be read.");
				e.printStackTrace();
			}
		}
		cfg = YamlConfiguration.loadConfiguration(file);
	}
	
	public static int loadAllProtectedPossessions(){
		int loaded = 0;
		boolean save = false;
		if (cfg.get("Possessions") != null){
			// getKeys(true) returns nested paths such as poss3 and poss3.X; the filter below keeps
			// only the top-level possession names.
			for (String i : cfg.getConfigurationSection("Possessions").getKeys(true)){
				if (i.startsWith("poss") && !(i.contains("."))){
					// Strips the four-letter poss prefix, so poss12 gives 12; a non-numeric suffix
					// throws NumberFormatException.
					int id = Integer.parseInt(i.substring(4));
					Possession poss = new Possession();
					poss.setCode(cfg.getInt("Possessions.poss" + id + ".C"));
					poss.setId(id);
					// Lock-out state is not stored, so each load starts every possession unblocked
					// with no failed tries; lastCodeChange also stays 0.
					poss.setBlocked(0);
					poss.setFailedUnlocks(0);
					Location loc2 = null;
					if (cfg.get("Possessions.poss" + id + ".X2") != null){
						loc2 = new Location(Bukkit.getWorld(cfg.getString("Possessions.poss" + id + ".W")),
								cfg.getInt("Possessions.poss" + id + ".X2"),
								cfg.getInt("Possessions.poss" + id + ".Y2"),
								cfg.getInt("Possessions.poss" + id + ".Z2"));
						poss.setLocation2(loc2);
					}
					
					// Built from whole-number block coordinates, with zero yaw and pitch.
					Location loc = new Location(Bukkit.getWorld(cfg.getString("Possessions.poss" + id + ".W")),
							cfg.getInt("Possessions.poss" + id + ".X"),
							cfg.getInt("Possessions.poss" + id + ".Y"),
							cfg.getInt("Possessions.poss" + id + ".Z"));
					poss.setLocation(loc);
					poss.setMaterial(cfg.getInt("Possessions.poss" + id + ".M"));
					poss.setCreator(UUID.fromString(cfg.getString("Possessions.poss" + id + ".CR")));
					poss.setLastCodeChanger(UUID.fromString(cfg.getString("Possessions.poss" + id + ".LCC")));
					
					// A record is kept only if its material id, compared as a decimal string, is
					// listed in lockableItems and its world is loaded. Otherwise its section is
					// removed and the file is saved once after the loop.
					if (PossessionProtectMain.lockableItems.contains(""+poss.getMaterial()) && loc.getWorld() != null){
						Possession.locationsWithPossessions.put(loc, poss);
						if (loc2 != null){
							Possession.locationsWithPossessions.put(loc2, poss);
						}
						loaded++;
					}
					//deletes configuration section if the item isnt enabled/loaded
					else{
						cfg.set("Possessions.poss" + id, null);
						save = true;
					}
				}

			}
		}
		if (save) save();
		return loaded;
	}

	/**
	 * loc must be a key of the map; either location of a pair works. Nothing happens when the code
	 * is unchanged. Otherwise the new code and changer are written, all unlocked players are
	 * cleared so each must enter the new code, and the change time is kept in memory only.
	 */
	public static void setCode(UUID uniqueId,Location loc, int code){
		Possession poss = Possession.locationsWithPossessions.get(loc);
		if (code != poss.getCode()){
			poss.setLastCodeChange(System.currentTimeMillis());
			int id = poss.getId();
			cfg.set("Possessions.poss" + id + ".C", code);
			cfg.set("Possessions.poss" + id + ".LCC", uniqueId.toString());
			poss.setLastCodeChanger(uniqueId);
			poss.setCode(code);
			poss.clearUnlockers();
			save();
		}
	}
	
	public static void savePossession(UUID uniqueId, Location loc, int code, Location loc2){
		
		// Smallest unused id, so ids freed by deletions are reused.
		int id = getFreePossessionId();
		cfg.set("Possessions.poss" + id + ".W", loc.getWorld().getName());
		cfg.set("Possessions.poss" + id + ".X", loc.getBlockX());
		cfg.set("Possessions.poss" + id + ".Y", loc.getBlockY());
		cfg.set("Possessions.poss" + id + ".Z", loc.getBlockZ());
		cfg.set("Possessions.poss" + id + ".C", code);
		// The material comes from the block currently at loc, so that block must already be
		// placed.
		cfg.set("Possessions.poss" + id + ".M", loc.getBlock().getTypeId());
		cfg.set("Possessions.poss" + id + ".CR", uniqueId.toString());
		cfg.set("Possessions.poss" + id + ".LCC", uniqueId.toString());
		
		if (loc2 != null){
			cfg.set("Possessions.poss" + id + ".X2", loc2.getBlockX());
			cfg.set("Possessions.poss" + id + ".Y2", loc2.getBlockY());
			cfg.set("Possessions.poss" + id + ".Z2", loc2.getBlockZ());
		}
		save();
		
		// The file is written before the map entry exists; loc and loc2 both point to this same
		// new record.
		Possession poss = new Possession();
		poss.setCode(code);
		poss.setFailedUnlocks(0);
		poss.setId(id);
		poss.setLocation(loc);
		if (loc2 != null){
			poss.setLocation2(loc2);
			Possession.locationsWithPossessions.put(loc2, poss);
		}
		poss.setBlocked(0);
		poss.setLastCodeChange(System.currentTimeMillis());
		poss.setMaterial(loc.getBlock().getTypeId());
		poss.setCreator(uniqueId);
		poss.setLastCodeChanger(uniqueId);
		Possession.locationsWithPossessions.put(loc, poss);
	}

	public static void deletePossession(Location loc){
		
		Possession poss = Possession.locationsWithPossessions.get(loc);
		// Removes the other half of a pair first: if loc is the second location, the first is
		// dropped; otherwise the second is dropped when present.
		if (loc.equals(poss.getLocation2())) Possession.locationsWithPossessions.remove(poss.getLocation());
		else if (poss.getLocation2() != null) Possession.locationsWithPossessions.remove(poss.getLocation2());
		
		int id = poss.getId();
		cfg.set("Possessions.poss" + id, null);
		save();
		Possession.locationsWithPossessions.remove(loc);
		// Also drops the record from InventoryClickListener.changingCode, so no pending code
		// change still refers to it.
		InventoryClickListener.changingCode.remove(poss);
	}
	
	/**
	 * Linear scan from 0: with poss0, poss1 and poss3 present it returns 2.
	 */
	public static int getFreePossessionId(){
		int id = 0;
		while (true){
			if (cfg.get("Possessions.poss" + id) == null) break;
			id++;
		}
		return id;
	}

	/* save changes to cfg */
	private static void save(){
		// Writes the whole configuration; failures are printed and not rethrown, so the map can
		// hold changes that the file lacks.
		try{
			cfg.save(file);
		} catch (Exception e){
			System.err.println(PossessionProtectMain.prefix + " Couldn't save the protected-possessions.yml!");
			e.printStackTrace();
		}
	}
}
