/*
 * Turns mob spawners into items that keep their mob type. Breaking a spawner with a silk touch
 * tool, or blowing it up with a creeper or primed TNT, may drop a spawner item whose first lore
 * line holds the mob name. Placing such an item reads that name back and sets the new spawner's
 * type in a scheduled task. Left-clicking a spawner tells the player their success chance, and the
 * zpsp-reduce metadata can limit that to once until the player does something else. All settings
 * come from SilkSpawners.c, and money goes through SilkSpawners.economy.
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

    public SilktouchListener() {
    }

    /**
     * Shared by canBreak and canDrop for their success rolls.
     */
    Random r = new Random();
    
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void blockBreak(BlockBreakEvent e) {
        Player p = e.getPlayer();
        Block b = e.getBlock();
        if (p.getItemInHand() != null) {

            // Breaking any block without silk touch clears the click-message flag.
            if (p.getItemInHand().containsEnchantment(Enchantment.SILK_TOUCH)) {
                if (b.getType().equals(Material.MOB_SPAWNER)) {
                    CreatureSpawner cs = (CreatureSpawner) b.getState();
                    // canBreak checks the balance and rolls. On success the cost is withdrawn and
                    // the item dropped; on failure only the fail message is sent, and the break
                    // event is not cancelled here.
                    if (canBreak(p)) {
                    	SilkSpawners.economy.withdrawPlayer(p, SilkSpawners.c.cost_on_break);
                        ItemStack is = new ItemStack(Material.MOB_SPAWNER);
                        if (!SilkSpawners.c.lose_mob) {
                            ItemMeta im = is.getItemMeta();
                            // The spawned type's name goes in the first lore line so blockPlace
                            // can read it back with EntityType.fromName.
                            im.setLore(Arrays.asList(cs.getSpawnedType().getName()));
                            is.setItemMeta(im);
                        }
                        p.getWorld().dropItem(b.getLocation(), is);
                        // The spawner's usual experience drop is removed when the item drops.
                        e.setExpToDrop(0);
                        p.sendMessage(SilkSpawners.c.getString(SilkSpawners.c.message_success));
                    } else {
                        p.sendMessage(SilkSpawners.c.getString(SilkSpawners.c.message_fail));
                    }
                }
            } else {
                removeReduceMessages(p);
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void blockInteract(PlayerInteractEvent e) {
        Player p = e.getPlayer();
        if (e.hasBlock()) {
            Block b = e.getClickedBlock();
            if (e.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
                if (b.getType().equals(Material.MOB_SPAWNER)) {
                    // Both branches do the same thing. With reduce_messages on, the message is
                    // sent only if the player lacks the zpsp-reduce flag, and the flag is then
                    // set, so further spawner clicks stay quiet until removeReduceMessages clears
                    // it. click_message_only_survival only adds the survival check in front.
                    if (SilkSpawners.c.click_message_only_survival) {
                        if (p.getGameMode() == GameMode.SURVIVAL) {
                            if (SilkSpawners.c.reduce_messages) {
                                if (!p.hasMetadata("zpsp-reduce")) {
                                    sendToPlayerMessage(p);
                                    p.setMetadata("zpsp-reduce", new FixedMetadataValue(SilkSpawners.i, "zpsp-reduce"));
                                }
                            } else {
                                sendToPlayerMessage(p);
                            }
                        }
                    } else {
                        if (SilkSpawners.c.reduce_messages) {
                            if (!p.hasMetadata("zpsp-reduce")) {
                                sendToPlayerMessage(p);
                                p.setMetadata("zpsp-reduce", new FixedMetadataValue(SilkSpawners.i, "zpsp-reduce"));
                            }
                            
                        } else {
                            sendToPlayerMessage(p);
                        }
                    }
                } else {
                    // Left-clicking any other block, or any other action on a block, clears the
                    // flag so the next spawner click shows the message again.
                    removeReduceMessages(p);
                }
            } else {
                removeReduceMessages(p);
            }
        }
    }

    private void sendToPlayerMessage(Player p) {
        // The chance is passed as the only value, so it fills $var in the click message.
        p.sendMessage(SilkSpawners.c.getString(SilkSpawners.c.message_click, "" + getPlayerChance(p)));
    }

    private void removeReduceMessages(Player p) {
        if (p.hasMetadata("zpsp-reduce")) {
            p.removeMetadata("zpsp-reduce", SilkSpawners.i);
        }
    }
    
    
    @EventHandler
    public void blockPlace(BlockPlaceEvent e) {
        if (e.getBlock().getType().equals(Material.MOB_SPAWNER)) {
            Player p = e.getPlayer();
            ItemStack is = p.getItemInHand();
            EntityType et = null;
            if (is.hasItemMeta()) {
                ItemMeta im = is.getItemMeta();
                if (im.hasLore()) {
                    // Only the first lore line is used; a name that matches no entity type gives
                    // null, and the spawner falls back to pig.
                    String s = im.getLore().get(0);
                    et = EntityType.fromName(s);
                }
            }
            if (et == null) {
                et = EntityType.PIG;
            }
            // Run through the scheduler so the type is applied after the place event has finished.
            new SetSpawnTask(et, e.getBlock()).runTask(SilkSpawners.i);
        }
    }
    
    /**
     * @param chance in percent
     * @return if the Creeper or TNT will drop the mob spawner
     */
    private boolean canDrop(int chance) {
        // roll is in 0..100, so the success rate is chance/101. For example, 50 gives about 49.5%
        // and 100 gives 100/101. Zero or less never drops.
        int roll = r.nextInt(101);
        return chance > roll;
    }
    
    /**
     * @return if the player will be given the mob spawner
     */
    private boolean canBreak(Player p) {
    	// A player who cannot afford cost_on_break gets the no-money message with the cost in it,
    	// and no roll is made.
    	if(SilkSpawners.economy.has(p, SilkSpawners.c.cost_on_break))
    	{
	        int chance = getPlayerChance(p);
	        // As in canDrop, the roll is 0..100. A chance of 100 fails only on a roll of 100, and
	        // a chance of 0 always fails.
	        int roll = r.nextInt(101);
	        return chance > roll;
    	}
    	else
    	{
    		p.sendMessage(SilkSpawners.c.getString(SilkSpawners.c.message_no_money, ""+SilkSpawners.c.cost_on_break));
    		return false;
    	}
    }
    
    /**
     * @return chance that the player will receive the mob spawner.
     */
    private int getPlayerChance(Player p) {
        // In easy mode the highest SilkSpawners.Silk.N permission, checked from 100 down to 1,
        // wins; for example, a player with .25 and .60 gets 60. Any other mode, or having no such
        // permission, gives 0, so canBreak then always fails.
        if (SilkSpawners.c.mode.equalsIgnoreCase("easy")) {
            for (int x = 100; x > 0; x--) {
                if (p.hasPermission("SilkSpawners.Silk." + x)) {
                    return x;
                }
            }
        }
        return 0;
    }

    @EventHandler
    public void entityExplode(EntityExplodeEvent e) {
        for (Block b : e.blockList()) {
            // Only spawners in the blast list may drop an item; the blocks stay in the list.
            if (b.getState() instanceof CreatureSpawner) {
                CreatureSpawner cs = (CreatureSpawner) b.getState();
                // Creepers use creeper_succes and primed TNT uses tnt_succes; any other exploding
                // entity never drops a spawner item.
                if (e.getEntity().getType().equals(EntityType.CREEPER)) {
                    if (canDrop(SilkSpawners.c.creeper_succes)) {
                        ItemStack is = new ItemStack(Material.MOB_SPAWNER);
                        if (!SilkSpawners.c.lose_mob) {
                            ItemMeta im = is.getItemMeta();
                            im.setLore(Arrays.asList(cs.getSpawnedType().getName()));
                            is.setItemMeta(im);
                        }
                        b.getWorld().dropItem(b.getLocation(), is);
                    }
                }
                if (e.getEntity().getType().equals(EntityType.PRIMED_TNT)) {
                    if (canDrop(SilkSpawners.c.tnt_succes)) {
                        ItemStack is = new ItemStack(Material.MOB_SPAWNER);
                        if (!SilkSpawners.c.lose_mob) {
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

    class SetSpawnTask extends BukkitRunnable {
        private final EntityType entity;
        private final Block block;

        public SetSpawnTask(EntityType entity, Block block) {
            this.entity = entity;
            this.block = block;
        }

        @Override
        public void run() {
            // If the block is no longer a spawner when the task runs, nothing changes.
            final BlockState state = block.getState();
            if (state instanceof CreatureSpawner) {
                final CreatureSpawner spawner = (CreatureSpawner) state;
                spawner.setSpawnedType(entity);
                // update writes the changed state back to the block; without it, the new spawned
                // type would stay only in the state snapshot.
                state.update();
            }
        }
    }
}
