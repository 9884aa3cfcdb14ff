\ Flow words, compiled from the runtime words BRANCH, ?BRANCH, (DO), (?DO), (LOOP), (+LOOP)
\ and (leave). A jump cell holds the absolute index of its target in the word's code.
: IF postpone ?BRANCH here 0 , ; immediate
: THEN here swap H! ; immediate
: ELSE postpone BRANCH here 0 , swap postpone THEN ; immediate
: BEGIN here ; immediate
: UNTIL postpone ?BRANCH , ; immediate
: AGAIN postpone BRANCH , ; immediate
: WHILE postpone IF ; immediate
: REPEAT swap postpone AGAIN postpone THEN ; immediate
\ (DO) and (?DO) keep the cell after them, the exit index, on the return stack; (LOOP) and
\ (+LOOP) jump back to the cell after that one.
: DO postpone (DO) here 0 , ; immediate
: ?DO postpone (?DO) here 0 , ; immediate
: LOOP postpone (LOOP) dup 1+ , postpone THEN ; immediate
: +LOOP postpone (+LOOP) dup 1+ , postpone THEN ; immediate
: LEAVE postpone (leave) ; immediate
