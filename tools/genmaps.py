#!/usr/bin/env python3
"""Writes the level maps src/main/resources/unnamed/map<N>.dat (N = 0..16, no 7).

Not run by the build; the .dat files are committed. Run: python3 tools/genmaps.py [outdir]
File layout (GameMap.readMapFile): u8 width, u8 height (tiles), s8 tile width, s8 tile height
(24, 24), width*height tile bytes column by column (0xFF empty, else image index 0..63), s16
image count, then per image: s8 name length, the name, s16 attribute flags. One tile kind:
"t0.png" with attributes 0x0000 = solid (ground for isSolidAt, blocks canWalkAt/isOpenAt).
Positions below are in tiles (column, row); a row is y / 24 of the ground's top edge.
"""
import os
import struct
import sys

EMPTY, SOLID = 0xFF, 0x00

# Platform levels: width, height, ground key points (column, top row). The ground keeps a key
# point's row up to the next key point; a higher next point is reached by one-row steps, one per
# column, in the columns just before it. Ground is solid down to the bottom row. plats are
# floating one-row platforms (first column, last column, row). Each width ends the ground inside
# the level's exit box; ice and carpets sit in a floor's top row, barriers and swap targets on it.
PLATFORM = {
    0: dict(w=87, h=14, ground=[(0, 11), (52, 7), (54, 11)], plats=[(26, 36, 7)]),
    1: dict(w=150, h=18, ground=[(0, 14), (16, 8), (22, 9), (29, 11), (33, 15), (46, 13), (55, 11),
                                 (58, 8), (80, 7), (95, 8), (100, 11), (106, 16), (146, 6)]),
    2: dict(w=97, h=17, ground=[(0, 10), (9, 15), (13, 13), (31, 12), (44, 15), (51, 10),
                                (57, 13), (75, 12), (78, 10), (80, 12), (86, 15)]),
    3: dict(w=102, h=19, ground=[(0, 17), (9, 15), (16, 13), (19, 11), (22, 13), (44, 12), (48, 15),
                                 (56, 10), (60, 14), (72, 15), (74, 17),
                                 (76, 16), (77, 15), (82, 11)]),
    10: dict(w=102, h=14, ground=[(0, 11), (9, 9), (16, 8), (17, 11), (37, 7), (38, 11), (46, 10), (56, 11), (68, 3),
                                 (69, 11), (76, 12), (83, 12), (84, 7), (92, 11)],
             plats=[(38, 45, 7), (47, 47, 7), (80, 80, 11), (81, 81, 10), (82, 82, 9), (83, 83, 8)]),
    11: dict(w=113, h=15, ground=[(0, 11), (28, 4), (29, 11), (76, 10), (85, 13)],
             plats=[(17, 25, 3), (30, 41, 3), (43, 47, 6), (86, 98, 3)]),
    12: dict(w=80, h=14, ground=[(0, 7), (2, 11), (67, 10)], plats=[(19, 19, 10), (20, 20, 9), (21, 23, 8)]),
    15: dict(w=101, h=14, ground=[(0, 7), (3, 12), (36, 9), (50, 12), (86, 4)],
             plats=[(3, 23, 6), (29, 35, 6), (42, 62, 4)]),
    16: dict(w=101, h=15, ground=[(0, 12), (15, 13), (30, 12), (46, 13), (47, 9), (54, 12), (55, 10), (56, 9),
                                 (58, 11)],
             plats=[(25, 29, 4)]),
}

# Carpet levels (auto-scroll, flying): open air between a ceiling row and a floor row, with a
# few short pillars as obstacles: (column, first row, last row).
CARPET = {
    4: dict(w=102, h=15, pillars=[(30, 11, 13), (52, 1, 3), (70, 11, 13), (90, 1, 2)]),
    5: dict(w=102, h=15, pillars=[(28, 11, 13), (53, 1, 3), (72, 11, 13), (95, 11, 13)]),
    6: dict(w=102, h=15, pillars=[(19, 11, 13), (42, 1, 2), (56, 11, 13), (84, 11, 13)]),
    8: dict(w=102, h=15, pillars=[(25, 1, 2), (40, 12, 13), (66, 12, 13), (95, 1, 3)]),
    9: dict(w=106, h=15, pillars=[(15, 1, 2), (31, 12, 13), (62, 12, 13), (96, 1, 3)]),
}

# Level 13, seen from above: '#' wall, '.' open; column 11, row 3 is the exit (264, 96). Soil
# (item 11), blocks, switches and holes come from GameMap.loadMap; the role starts at column 9,
# row 8. One way through: dig down the shaft, push the 24-px block into the hole at (10, 16), push
# the bottom row of blocks aside, go left; move the 48-px block on row 10 left, push the 24-px
# block from (2, 14) up column 3 and left into the hole at (1, 8); go up column 1, dig, and push
# the block on row 1 right twice and the 48-px block below it down to reach the exit.
MAP13 = """
#############
#..........##
#..........##
#..........E#
#..........##
#..........##
#.###########
#.###########
#.....##...##
#.....##...##
#.....##...##
#.....###..##
#.....##...##
#.....##...##
#.....##...##
#.#.####...##
#......#...##
#......#...##
#..........##
#..........##
#..........##
#############
"""


def platform(w, h, ground, plats=()):
    top = [h] * w
    for i, (col, row) in enumerate(ground):
        end = ground[i + 1][0] if i + 1 < len(ground) else w
        for c in range(col, end):
            top[c] = row
    for i in range(1, len(ground)):        # one-row steps up to a higher key point
        col, row = ground[i]
        prev = ground[i - 1][1]
        for j in range(1, prev - row):
            if col - j > ground[i - 1][0]:
                top[col - j] = min(top[col - j], row + j)
    grid = [[EMPTY] * h for _ in range(w)]
    for c in range(w):
        for r in range(top[c], h):
            grid[c][r] = SOLID
    for c0, c1, row in plats:
        for c in range(c0, c1 + 1):
            grid[c][row] = SOLID
    return grid


def carpet(w, h, pillars):
    grid = [[SOLID if r in (0, h - 1) else EMPTY for r in range(h)] for _ in range(w)]
    for col, r0, r1 in pillars:
        for r in range(r0, r1 + 1):
            grid[col][r] = SOLID
    return grid


def ascii_map(text):
    rows = text.strip('\n').split('\n')
    w = max(len(r) for r in rows)
    return [[SOLID if c < len(r) and r[c] == '#' else EMPTY for r in rows] for c in range(w)]


def write(path, grid):
    w, h = len(grid), len(grid[0])
    data = struct.pack('>BBbb', w, h, 24, 24)
    data += bytes(b for column in grid for b in column)
    data += struct.pack('>hb', 1, 6) + b't0.png' + struct.pack('>h', 0x0000)
    with open(path, 'wb') as f:
        f.write(data)


def main():
    out = sys.argv[1] if len(sys.argv) > 1 else os.path.join(
        os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'resources', 'unnamed')
    maps = {n: platform(**spec) for n, spec in PLATFORM.items()}
    maps.update({n: carpet(**spec) for n, spec in CARPET.items()})
    maps[13] = ascii_map(MAP13)
    maps[14] = platform(10, 14, [(0, 8)])   # fixed-camera scene: one floor
    for n in sorted(maps):
        write(os.path.join(out, 'map%d.dat' % n), maps[n])


if __name__ == '__main__':
    main()
