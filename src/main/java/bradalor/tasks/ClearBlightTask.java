package bradalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;

@TaskDesc(
    name = "Clearing blighted plants"
)
public class ClearBlightTask extends ContextTask {
   // encoded strings, decoded once when the class loads
   private static String[] strings;

   @Inject
   protected ClearBlightTask(BradaLorManager context) {
      super(context);
   }

   public boolean run() {
      TileObject blight = manager.findNearestObject((it) -> {
         return it.hasAction(new String[]{strings[1]});
      });
      if(isNull(blight)) {
         return false;
      } else {
         blight.interact(strings[0]);
         return true;
      }
   }

   private static boolean isNull(Object obj) {
      return obj == null;
   }

   private static String decrypt(String message, String k) {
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

   static {
      strings = new String[2];
      strings[0] = decrypt("", "");
      strings[1] = decrypt("", "");
   }
}
