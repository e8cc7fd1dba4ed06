/*
 * Lets players collect mob spawners as items and place them back with their mob type kept. A
 * silk-touch break, or a creeper or TNT blast, rolls a percent chance. For players, that chance
 * comes from their highest SilkSpawners.Silk.N permission, and the break is also charged through
 * the plugin's economy. Unless lose_mob is set, the dropped item stores the mob name as its first
 * lore line. blockPlace reads that line back and applies it to the placed spawner one tick later.
 * Left-clicking a spawner shows the player's chance, and the "zpsp-reduce" metadata limits this to
 * once until they act on something else.
 */
package xyz.melrebex.silkspawners;

import java.util.Arrays;
import java.util.Random;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;

public class SilktouchListener implements Listener {

	Random r = new Random();
	
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void blockBreak(BlockBreakEvent e) {
		Player p = e.getPlayer();
		Block b = e.getBlock();
		if(p.getItemInHand() != null) {
			if(p.getItemInHand().containsEnchantment(Enchantment.SILK_TOUCH)) {
				if(b.getType().equals(Material.MOB_SPAWNER)) {
					// The state is captured before the break completes so the spawned type can
					// still be read for the lore.
					CreatureSpawner cs = (CreatureSpawner) b.getState();	
					if(canBreak(p)) {
						// Charged only after canBreak has confirmed the player can afford
						// cost_on_break.
						SilkSpawners.economy.withdrawPlayer(p, SilkSpawners.c.cost_on_break);
						ItemStack is = new ItemStack(Material.MOB_SPAWNER);
						if(!SilkSpawners.c.lose_mob) {
							ItemMeta im = is.getItemMeta();
							im.setLore(Arrays.asList(cs.getSpawnedType().getName()));
							is.setItemMeta(im);
						}
						p.getWorld().dropItem(b.getLocation(), is);
		                // No experience drops when the spawner is collected.
		                e.setExpToDrop(0);
		                p.sendMessage(SilkSpawners.c.getString(SilkSpawners.c.message_success));
					}
					else {
						// When the roll fails, money is taken only if the player has no chance at
						// all (0) and charge_money_on_fail is on.
						if(getPlayerChance(p) <= 0 && SilkSpawners.c.charge_money_on_fail) SilkSpawners.economy.withdrawPlayer(p, SilkSpawners.c.cost_on_break);
						p.sendMessage(SilkSpawners.c.getString(SilkSpawners.c.message_fail));
					}
				}
			} else {
				// Breaking with a non-silk item resets the once-only click message.
				removeReduceMessages(p);
			}
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void blockInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if(e.hasBlock()) {
			Block b = e.getClickedBlock();
			if(e.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
				if(b.getType().equals(Material.MOB_SPAWNER)) {
					if(SilkSpawners.c.click_message_only_survival) {
						if(p.getGameMode() == GameMode.SURVIVAL) {
							if(SilkSpawners.c.reduce_messages) {
								// The metadata marks that the message was already shown, so
								// repeated left-clicks on spawners stay silent until
								// removeReduceMessages clears it.
								if(!p.hasMetadata("zpsp-reduce")) {
									sendToPlayerMessage(p);
									p.setMetadata("zpsp-reduce", new FixedMetadataValue(SilkSpawners.i, "zpsp-reduce"));
								}
							} else {
								sendToPlayerMessage(p);
							}
						}
					} else {
						if(SilkSpawners.c.reduce_messages) {
							if(!p.hasMetadata("zpsp-reduce")) {
								sendToPlayerMessage(p);
								p.setMetadata("zpsp-reduce", new FixedMetadataValue(SilkSpawners.i, "zpsp-reduce"));
							}
						} else {
							sendToPlayerMessage(p);
						}
					}
				} else {
					// Left-clicking any other block, or any other block action, clears the mark so
					// the next spawner click shows the message again.
					removeReduceMessages(p);
				}
			} else {
				removeReduceMessages(p);
			}
		}
	}
	
	private void sendToPlayerMessage(Player p) {
		p.sendMessage(SilkSpawners.c.getString(SilkSpawners.c.message_click, getPlayerChance(p) + ""));
		if(SilkSpawners.c.cost_on_break > 0) p.sendMessage(SilkSpawners.c.getString(SilkSpawners.c.message_cost, SilkSpawners.c.cost_on_break + ""));
	}
	
	private void removeReduceMessages(Player p) {
		if(p.hasMetadata("zpsp-reduce")) {
			p.removeMetadata("zpsp-reduce", SilkSpawners.i);
		}
	}
	
	@EventHandler
	public void blockPlace(BlockPlaceEvent e) {
		if(e.getBlock().getType().equals(Material.MOB_SPAWNER)) {
			Player p = e.getPlayer();
			ItemStack is = p.getItemInHand();
			EntityType et = null;
			if(is.hasItemMeta()) {
				ItemMeta im = is.getItemMeta();
				if(im.hasLore()) {
					String s = im.getLore().get(0);
					// Reverses the lore written on break; an item with no meta or lore, or a name
					// fromName cannot resolve, falls back to PIG.
					et = EntityType.fromName(s);
				}
			}
			if(et == null) et = EntityType.PIG;
	        // Done in a task on a later tick, after the placement has been applied, so the block's
	        // state is a spawner when it is set.
	        new SetSpawnTask(et, e.getBlock()).runTask(SilkSpawners.i);
		}		
	}
	
	private boolean canDrop(int chance) {
		// The roll is 0 to 100 inclusive, so a chance of N succeeds N times in 101. For example,
		// 30 passes on rolls 0 to 29, 100 fails only on 100, and 0 never passes.
		int roll = r.nextInt(101);
		return chance > roll;
	}
	
	class SetSpawnTask extends BukkitRunnable {
		private final EntityType entity;
		private final Block block;
		
		public SetSpawnTask(EntityType entity, Block block) {
			this.entity = entity;
			this.block = block;
		}
		
		@Override
		public void run() {
			BlockState state = block.getState();
			if (state instanceof CreatureSpawner) {
				CreatureSpawner spawner = (CreatureSpawner) state;
				spawner.setSpawnedType(entity);
				// Without update() the new type stays in the state snapshot and never reaches the
				// block.
				state.update();
			}
		}
	}
	
	private boolean canBreak(Player p) {
		// The chance is rolled only if the player can afford the cost. Otherwise they get the
		// no-money message and the break fails.
		if(SilkSpawners.economy.has(p, SilkSpawners.c.cost_on_break)) {
			int chance = getPlayerChance(p);
			int roll = r.nextInt(101);
			return chance > roll;
		}
		p.sendMessage(SilkSpawners.c.getString(SilkSpawners.c.message_no_money, SilkSpawners.c.cost_on_break + ""));
		return false;
	}
	
	private int getPlayerChance(Player p) {
		if(SilkSpawners.c.mode.equalsIgnoreCase("easy")) {
			// Counts down so the highest granted permission wins. A player with Silk.25 and
			// Silk.60 gets 60. Any mode other than "easy" gives 0.
			for(int x = 100; x > 0; x--) {
				if(p.hasPermission("SilkSpawners.Silk." + x)) return x;
			}
		}
		return 0;
	}
	
	@EventHandler
	public void entityExplode(EntityExplodeEvent e) {
		for(Block b : e.blockList()) {
			// Each spawner in the blast is rolled on its own, so one explosion can drop several.
			if(b.getState() instanceof CreatureSpawner) {
				CreatureSpawner cs = (CreatureSpawner) b.getState();
				if(e.getEntity().getType().equals(EntityType.CREEPER)) {
					if(canDrop(SilkSpawners.c.creeper_succes)) {
						ItemStack is = new ItemStack(Material.MOB_SPAWNER);
						if(!SilkSpawners.c.lose_mob) {
							ItemMeta im = is.getItemMeta();
							im.setLore(Arrays.asList(cs.getSpawnedType().getName()));
							is.setItemMeta(im);
						}
						b.getWorld().dropItem(b.getLocation(), is);
					}
				}
				// Other explosion sources never drop spawners here.
				if(e.getEntity().getType().equals(EntityType.PRIMED_TNT)) {
					if(canDrop(SilkSpawners.c.tnt_succes)) {
						ItemStack is = new ItemStack(Material.MOB_SPAWNER);
						if(!SilkSpawners.c.lose_mob) {
							ItemMeta im = is.getItemMeta();
							im.setLore(Arrays.asList(cs.getSpawnedType().getName()));
							is.setItemMeta(im);
						}
						b.getWorld().dropItem(b.getLocation(), is);
					}
				}
			}
		}
	}
	
}
