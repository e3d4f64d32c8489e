package bradalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.bradalor.SquireTitheConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
    name = "Depositing fruit",
    blocking = true,
    priority = 1000
)
public class DepositFruitTask extends ContextTask {
   private boolean depositPending;
   private final SquireTitheConfig config;
   private final Client client;
   // encoded strings, decoded once when the class loads
   private static String[] strings;

   @Inject
   protected DepositFruitTask(BradaLorManager context, SquireTitheConfig config, Client client) {
      super(context);
      this.config = config;
      this.client = client;
   }

   public boolean run() {
      int fruitCount = Inventory.getCount(true, new String[]{this.config.fruit().getProduce().getName()});
      if(isGreaterThan(fruitCount, this.config.depositFruitAt())) {
         this.depositPending = true;
      } else if(isLessThan(fruitCount, 100)) {
         this.depositPending = false;
      }

      if(isZero(this.depositPending ? 1 : 0)) {
         Item noted = Inventory.getFirst((item) -> {
            return item.getName().endsWith(strings[4]);
         });
         if(!isNotNull(noted) || !isNonZero(this.config.fruit().matches(noted) ? 1 : 0) || isZero(fruitCount)) {
            return false;
         }
      }

      // stay out while the farming run inside the instance is still in progress
      if(isNotEqual(manager.countEmptyPatches(), manager.getPatchCount()) && isNonZero(this.client.isInInstancedRegion() ? 1 : 0)) {
         return false;
      } else {
         List<Item> basketed = Inventory.getAll((item) -> {
            return item.getName().contains(strings[3]);
         });
         if(isPositive(basketed.size())) {
            Iterator<Item> iterator = basketed.iterator();

            while(isNonZero(iterator.hasNext() ? 1 : 0)) {
               iterator.next().interact(strings[0]);
            }

            return true;
         } else {
            TileObject depositObject = TileObjects.getNearest(new String[]{strings[1]});
            if(isNull(depositObject)) {
               return false;
            } else {
               depositObject.interact(strings[2]);
               return true;
            }
         }
      }
   }

   private static boolean isLessThan(int x, int y) {
      return x < y;
   }

   private static boolean isNotEqual(int a, int b) {
      return a != b;
   }

   private static boolean isZero(int i) {
      return i == 0;
   }

   private static boolean isNonZero(int i) {
      return i != 0;
   }

   private static boolean isPositive(int i) {
      return i > 0;
   }

   private static boolean isGreaterThan(int i, int i1) {
      return i > i1;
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

   private static String desDecrypt(String message, String k) {
      try {
         SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(k.getBytes(StandardCharsets.UTF_8)), 8), "DES");
         Cipher cipher = Cipher.getInstance("DES");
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

   private static boolean isNull(Object obj) {
      return obj == null;
   }

   private static boolean isNotNull(Object obj) {
      return obj != null;
   }

   static {
      strings = new String[5];
      strings[0] = decrypt("", "");
      strings[1] = desDecrypt("", "");
      strings[2] = decrypt("", "");
      strings[3] = xorDecode("", "");
      strings[4] = xorDecode("", "");
   }
}
