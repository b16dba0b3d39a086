/*
 * Value object keying a native library's build id by CPU architecture. It compares, hashes and
 * prints all three string fields. equals and hashCode dereference every field, so arch,
 * libraryName and buildId must be non-null.
 */
package unnamed;

public final class ArchBuildIdMapping extends BuildIdMapping {
    public final String arch;
    public final String buildId;
    public final String libraryName;

    public ArchBuildIdMapping(String arch, String libraryName, String buildId) {
        this.arch = arch;
        this.libraryName = libraryName;
        this.buildId = buildId;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof BuildIdMapping) {
            ArchBuildIdMapping s = (ArchBuildIdMapping) ((BuildIdMapping) obj);
            // Equality needs all three strings to match. The same three fields feed hashCode, so
            // equal objects hash alike.
            if (this.arch.equals(s.arch) && this.libraryName.equals(s.libraryName) && this.buildId.equals(s.buildId)) {
                return true;
            }
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Mixes arch, then libraryName, then buildId with the multiplier 1000003 and XOR, so
        // swapping two field values usually changes the hash.
        return this.buildId.hashCode() ^ ((((this.arch.hashCode() ^ 1000003) * 1000003) ^ this.libraryName.hashCode()) * 1000003);
    }

    @Override // java.lang.Object
    public final String toString() {
        // The printed label is BuildIdMappingForArch, not the class name, so any log parsing must
        // match that prefix.
        StringBuilder sb = new StringBuilder("BuildIdMappingForArch{arch=");
        sb.append(this.arch);
        sb.append(", libraryName=");
        sb.append(this.libraryName);
        sb.append(", buildId=");
        return TextJoiner.appendAndFinish(sb, this.buildId, "}");
    }
}
