/*
 * Loads the "yellowpage.txt" asset as UTF-8 text and parses it into category names and groups of
 * number/name entries. loadNumbersAndNames flattens those groups into two parallel lists.
 * initialize must supply the context before any read, since the asset is opened through it.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.tencent.tmsecure.entity.UsefulNumberEntity;
import com.tencent.tmsecure.service.IManagerFactor;
import com.tencent.tmsecure.service.manager.BaseManager;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

public final class UsefulNumberProvider implements ManagerComponent {
   private Context context;

   public UsefulNumberProvider() {}

   @Override
   public final int getManagerType() {
      return BaseManager.TYPE_AUTO;
   }

   @Override
   public final void initialize(IManagerFactor factor, Context context) {
      this.context = context;
      Log.d("data", "useful number onCreate");
   }

   /**
    * Parses the yellow page text: '@' starts a category line, '$' ends a number,
    * and the rest of each entry line up to the line break is the name.
    */
   public final void parseYellowPage(ArrayList<String> categories, ArrayList<ArrayList<UsefulNumberEntity>> groups) {
      // Each group is added to groups only when the next '@' starts or the text ends, so groups
      // line up by index with categories.
      ArrayList<UsefulNumberEntity> group = null;
      String text = this.readYellowPageText();
      StringBuffer buffer = new StringBuffer();
      UsefulNumberEntity entity = null;
      boolean readingCategory = false;

      for(int index = 0; index < text.length(); ++index) {
         // Walks the text one character at a time; the buffer collects the current category,
         // number or name.
         String current = text.substring(index, index + 1);
         if(current.equals("@")) {
            if(group != null) {
               groups.add(group);
            }

            group = new ArrayList<>();
            readingCategory = true;
         } else if(current.equals("$")) {
            // Stores the buffered digits as the current entity's number; the rest of the line up
            // to the break becomes its name.
            entity.setNumber(buffer.toString());
            buffer.delete(0, buffer.length());
            readingCategory = false;
         } else if(!current.equals("\n") && index != text.length() - 1) {
            buffer.append(current);
         } else {
            // On a line break the buffer's last character is dropped, which removes the carriage
            // return when lines end in \r\n. At the text's final character that character is
            // appended instead. For example, "Police\r" yields "Police".
            if(!readingCategory) {
               if(entity != null) {
                  if(index == text.length() - 1) {
                     buffer.append(current);
                  } else {
                     buffer.delete(buffer.length() - 1, buffer.length());
                  }

                  entity.setName(buffer.toString());
                  buffer.delete(0, buffer.length());
                  group.add(entity);
               }
            } else {
               if(index == text.length() - 1) {
                  buffer.append(current);
               } else {
                  buffer.delete(buffer.length() - 1, buffer.length());
               }

               categories.add(buffer.toString());
               buffer.delete(0, buffer.length());
            }

            // A fresh entity is created after every line, ready for the next number.
            entity = new UsefulNumberEntity();
         }
      }

      if(group != null) {
         groups.add(group);
      }

   }

   public final String readYellowPageText() {
      String text = "";

      try {
         InputStream stream = this.context.getResources().getAssets().open("yellowpage.txt");
         // Sizes the buffer from available() and decodes it in one step; any error returns "",
         // which leaves both parse lists empty.
         byte[] bytes = new byte[stream.available()];
         stream.read(bytes);
         stream.close();
         text = EncodingUtils.getString(bytes, "utf-8");
      } catch (Exception e) {
         e.printStackTrace();
      }

      return text;
   }

   public final void loadNumbersAndNames(ArrayList<String> numbers, ArrayList<String> names) {
      // Both outputs are cleared first. Index i pairs numbers.get(i) with names.get(i), taken
      // group by group in file order.
      numbers.clear();
      names.clear();
      ArrayList<String> categories = new ArrayList<>();
      ArrayList<ArrayList<UsefulNumberEntity>> groups = new ArrayList<>();
      this.parseYellowPage(categories, groups);
      int groupCount = groups.size();

      for(int groupIndex = 0; groupIndex < groupCount; ++groupIndex) {
         ArrayList<UsefulNumberEntity> group = groups.get(groupIndex);
         int entryCount = group.size();

         for(int entryIndex = 0; entryIndex < entryCount; ++entryIndex) {
            numbers.add(group.get(entryIndex).getNumber());
            names.add(group.get(entryIndex).getName());
         }
      }

   }
}
