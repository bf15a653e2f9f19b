/*
 * Turns a chat message into friends-only chat for players whose names are keys of blfCMD.chat: the
 * recipients become the sender, the online players in the sender's friends list and, when
 * FriendChatOP is true, online operators. The text also gets the Color-Friend-Chat colour. When
 * FriendChat-Feature is false the player is taken out of that mode and the message is cancelled.
 */
package net.pririrel.blfriends;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class blfChat implements Listener{
	
	public blFriends plugin;
	
	public blfChat(blFriends plugin){
	       this.plugin = plugin; 
	     }

	@EventHandler(priority = EventPriority.NORMAL)
    public void FriendChat(AsyncPlayerChatEvent event){
    	
    	  Player[] players = Bukkit.getServer().getOnlinePlayers();
    	  
     		// Names come from the sender's own list; being on another player's list does not
     		// matter.
     		List<String> fonline = plugin.getplConfig().getStringList("Players."+event.getPlayer().getName()+".friends");
     			     		
     		if(!blfCMD.chat.containsKey(event.getPlayer().getName())){
     			return;
     		}
     		
     			if(!plugin.getConfig().getBoolean("FriendChat-Feature")){
     				
     						event.getPlayer().sendMessage(ChatColor.valueOf(plugin.getmsgConfig().getString("Color-Prefix"))+ plugin.getmsgConfig().getString("Prefix-Plugin")+ChatColor.valueOf(plugin.getmsgConfig().getString("Color-Error-Message"))+plugin.getmsgConfig().getString("Error-FriendChatDisabled"));
     						blfCMD.chat.remove(event.getPlayer().getName());
     						event.setCancelled(true);
     							return;
     						
     		}

         // Clearing first means nobody receives the message unless added below.
         event.getRecipients().clear();
     	   
     	              
         for (Player online : players){            

         	event.getRecipients().add(event.getPlayer());
             // && binds tighter than ||, so a player is added if listed as a friend, or if
             // FriendChatOP is true and that player is an operator.
             if (fonline.contains(online.getName())||plugin.getConfig().getBoolean("FriendChatOP")&&online.isOp()) {

                 event.getRecipients().add(online);
             }    
         } 
         event.setMessage(ChatColor.valueOf(plugin.getmsgConfig().getString("Color-Friend-Chat"))+event.getMessage());
   
    }
	
	
}
