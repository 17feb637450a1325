package com.google.c.d;

import com.google.c.b.a.h;
import com.google.c.b.u;

final class b extends u {
   // Turns the pending name token into the matching value token, so the name can be read as a value.
   @Override
   public void a(a reader) {
      if(reader instanceof h) {
         ((h)reader).o();
      } else {
         int peeked = reader.i;
         // Zero means nothing has been peeked yet, so peek first; the checks below need a current
         // value.
         if(peeked == 0) {
            peeked = a.access$3500(reader);
         }

         if(peeked == 13) {
            reader.i = 9;
         } else if(peeked == 12) {
            reader.i = 8;
         } else {
            // Any other peeked value throws, so only these three are rewritten.
            if(peeked != 14) {
               throw new IllegalStateException("Expected a name but was " + reader.f() + "  at line " + reader.v() + " column " + reader.w() + " path " + reader.q());
            }

            reader.i = 10;
         }

      }
   }
}
