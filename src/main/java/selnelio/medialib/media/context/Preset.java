/*
 * Nests empty marker interfaces that group preset kinds for layers, headers, text attributes and
 * watermarks; none declares any members.
 */
package selnelio.medialib.media.context;

public interface Preset {

    interface Layer {

        interface Source {
        }

        interface Feature {
        }

    }

    interface Header {

        interface Category {
        }

        interface Feature {
        }

    }

    interface TextAttrs {

        interface Feature {
        }

        interface HAlign {
        }

        interface VAlign {
        }

    }

    interface Watermark{

        interface Layout{
        }
    }


}
