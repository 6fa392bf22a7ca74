// Stand-in for vivo's ad SDK: a location that a VCustomController may supply.
package com.vivo.mobilead.model;

public class VLocation {
}
