package bradalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.bradalor.SquireTitheConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(
    name = "Buying Herb Boxes",
    blocking = true,
    priority = Integer.MAX_VALUE
)
public class BuyHerbBoxesTask extends Task {
   private final SquireTitheConfig config;
   private final Client client;
   private boolean done;
   private static final int herbBoxWidgetId = 15466503;
   private static final int bitThreshold = 30;
   // encoded strings, decoded once when the class loads
   private static String[] strings;

   @Inject
   public BuyHerbBoxesTask(SquireTitheConfig config, Client client) {
      this.config = config;
      this.client = client;
   }

   public boolean run() {
      Item herbBox;
      if(isNonZero(this.client.isInInstancedRegion() ? 1 : 0)) {
         this.done = false;
         return false;
      } else if(isNonZero(this.done ? 1 : 0)) {
         return false;
      } else if(isZero(this.config.buyHerbBoxes() ? 1 : 0)) {
         return false;
      } else {
         herbBox = Inventory.getFirst(new String[]{strings[0]});
         if(isNotNull(herbBox)) {
            herbBox.interact(strings[1]);
            return true;
         } else if(isLessThan(Vars.getBit(4893), bitThreshold)) {
            this.done = true;
            return false;
         } else {
            Widget widget = this.client.getWidget(herbBoxWidgetId);
            if(isZero(Widgets.isVisible(widget) ? 1 : 0)) {
               NPC npc = NPCs.getNearest(new String[]{strings[2]});
               if(isNull(npc)) {
                  return false;
               } else {
                  npc.interact(strings[3]);
                  return true;
               }
            } else {
               widget.interact(4, 57, 4, herbBoxWidgetId);
               return true;
            }
         }
      }
   }

   private static boolean isZero(int i) {
      return i == 0;
   }

   private static boolean isLessThan(int x, int y) {
      return x < y;
   }

   private static boolean isNonZero(int i) {
      return i != 0;
   }

   private static boolean isNull(Object obj) {
      return obj == null;
   }

   private static String decrypt(String message, String k) {
      try {
         SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(k.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(2, key);
         return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static String xorDecode(String s, String k) {
      s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder sb = new StringBuilder();
      char[] kc = k.toCharArray();
      int i = 0;
      char[] chars = s.toCharArray();
      int length = chars.length;

      for(int index = 0; isLessThan(index, length); ++index) {
         char c = chars[index];
         sb.append((char)(c ^ kc[i % kc.length]));
         ++i;
      }

      return String.valueOf(sb);
   }

   private static boolean isNotNull(Object obj) {
      return obj != null;
   }

   static {
      strings = new String[4];
      strings[0] = xorDecode("", "");
      strings[1] = xorDecode("", "");
      strings[2] = xorDecode("", "");
      strings[3] = decrypt("", "");
   }
}
