/*
 * Orders mount points by name using case-sensitive String comparison, so "Zeta" sorts before
 * "alpha".
 */
package app.differential.ntrip

import com.belredor.model.differential.MountPoint

class MountPointNameComparator : Comparator<MountPoint> {
    override fun compare(o1: MountPoint, o2: MountPoint): Int =
        o1.name.compareTo(o2.name)
}
