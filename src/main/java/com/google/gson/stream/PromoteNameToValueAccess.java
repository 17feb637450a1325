package com.google.gson.stream;

import com.google.gson.internal.JsonReaderInternalAccess;
import com.google.gson.internal.bind.JsonTreeReader;

import java.io.IOException;

final class PromoteNameToValueAccess extends JsonReaderInternalAccess {
   // Turns the pending name token into the matching value token, so the name can be read as a value.
   @Override
   public void promoteNameToValue(JsonReader reader) throws IOException {
      if(reader instanceof JsonTreeReader) {
         ((JsonTreeReader)reader).promoteNameToValue();
      } else {
         int peeked = reader.peeked;
         // Zero means nothing has been peeked yet, so peek first; the checks below need a current
         // value.
         if(peeked == 0) {
            peeked = reader.doPeek();
         }

         if(peeked == 13) {
            reader.peeked = 9;
         } else if(peeked == 12) {
            reader.peeked = 8;
         } else {
            // Any other peeked value throws, so only these three are rewritten.
            if(peeked != 14) {
               throw new IllegalStateException("Expected a name but was " + reader.peek() + " " + reader.locationString());
            }

            reader.peeked = 10;
         }

      }
   }
}
